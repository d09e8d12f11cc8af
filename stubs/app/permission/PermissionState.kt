// Stands for accompanist-permissions' PermissionStatus (accompanist is built on Android Compose; not served here).
package app.permission

/** A permission's status: granted, or denied with or without a rationale to show. */
interface PermissionState
