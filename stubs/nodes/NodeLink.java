/*
 * Stand-in for an inlined library internal that the Compose desktop build does not have (or that
 * could not be identified): a Compose Android node internal; declares only the member app/core/DisposeAction (kind 9) touches.
 */
package nodes;

public class NodeLink {
    public Object node;
}
