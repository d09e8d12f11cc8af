/*
 * Contract for a permission request that reports its current PermissionState and can be reset.
 */
package app.permission;

public abstract interface PermissionRequest {
    
    public abstract void reset();
    
    public abstract PermissionState getState();
}
