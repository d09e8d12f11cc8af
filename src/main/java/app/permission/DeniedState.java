/*
 * Permission state for a denial, carrying whether a rationale should be shown. toString, hashCode
 * and equals all depend only on that flag, so any two denials with the same flag are equal.
 */
package app.permission;


public final class DeniedState implements PermissionState {
    public final boolean shouldShowRationale;
    
    public DeniedState(boolean shouldShowRationale) {
        super();
        this.shouldShowRationale = shouldShowRationale;
    }
    
    @java.lang.Override()
    public final java.lang.String toString() {
        return "Denied(shouldShowRationale=" + shouldShowRationale + ")";
    }
    
    @java.lang.Override()
    public final int hashCode() {
        return Boolean.hashCode(shouldShowRationale);
    }
    
    @java.lang.Override()
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        // This also returns false for null and for any other PermissionState type.
        if (!(other instanceof DeniedState)) {
            return false;
        }
        DeniedState denied = (DeniedState) other;
        return shouldShowRationale == denied.shouldShowRationale;
    }
}
