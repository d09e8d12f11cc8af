/*
 * Stand-in for an inlined CameraX internal (not served here): a bare display source type, the one
 * that app/core/ScreenState holds.
 */
package display;

public class DisplaySource {
}
