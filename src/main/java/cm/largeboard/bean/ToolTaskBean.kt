/*
 * Has no fields; Gson keeps nothing of the config's tool_task.
 */
package cm.largeboard.bean

class ToolTaskBean {
}
