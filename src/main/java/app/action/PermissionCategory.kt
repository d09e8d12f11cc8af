package app.action

/** Category of permissions with its required permissions and status. */
data class PermissionCategory(
    val type: PermissionType,
    val description: String,
    val permissions: List<String>,
    val isGranted: Boolean,
    val systemDescription: String,  // The system's description
    val isRequired: Boolean,  // Whether this is required or optional
    val benefitDescription: String
)
