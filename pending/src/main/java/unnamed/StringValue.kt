/*
 * Holds a value as its toString text, a nullable flag and an optional inline descriptor. When the
 * flag is set, toString escapes the text through StringEscaper; otherwise it returns the text
 * unchanged.
 */
package unnamed

class StringValue(
    value: Any,
    nullable: Boolean,
    inlineClass: SerialDescriptor?,
) : ValueBase() {

    val nullable: Boolean
    val inlineType: SerialDescriptor?
    private val text: String

    init {
        this.nullable = nullable
        this.inlineType = inlineClass
        text = value.toString()

        // Throws IllegalArgumentException when a descriptor is given but is not inline.
        require(inlineClass == null || inlineClass.isInline)
    }

    override fun isNullable(): Boolean = nullable

    override fun getText(): String = text

    override fun toString(): String = if (nullable) {
        val sb = StringBuilder()
        StringEscaper.appendEscaped(text, sb)
        sb.toString()
    }
    else {
        text
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as StringValue
        // inlineType is left out, so values differing only in descriptor compare equal; hashCode
        // uses the same two fields.
        return nullable == other.nullable && text == other.text
    }

    override fun hashCode(): Int {
        var result = nullable.hashCode()
        result = 31 * result + text.hashCode()
        return result
    }
}
