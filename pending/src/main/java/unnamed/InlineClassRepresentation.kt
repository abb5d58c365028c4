/*
 * Holds an underlying property name and type; a(name) is true only when name equals that stored
 * name, so it is false whenever the stored name is null.
 */
package unnamed

internal class InlineClassRepresentation(
    val underlyingPropertyName: xv3?,
    val underlyingType: u25
) : ha6() {

    override fun a(name: xv3): kotlin.Boolean = underlyingPropertyName == name

    override fun toString(): kotlin.String =
        "InlineClassRepresentation(underlyingPropertyName=$underlyingPropertyName, underlyingType=$underlyingType)"
}
