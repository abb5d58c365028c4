/*
 * Three home types, each carrying a string value identical to its constant's name.
 */
package io.swagger.client.models

/**
* The Home type
*/
enum class HomeType(val value: String){
client("client"),
server("server"),
recommendation("recommendation");}
