/*
 * Three kinds of permission request as bare constants, carrying no extra data.
 */
package studios.slumber.common.permission

enum class PermissionRequestType {
    IN_APP_NOTIFICATIONS,
    EXTERNAL_NOTIFICATIONS_CONFIG,
    SYSTEM_ALARM_CONFIG,
}
