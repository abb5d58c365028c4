/*
 * Converts java.time values to and from JSON objects made of two parts, each handled by a nested
 * adapter. With variant 0 it handles LocalDateTime as date and time fields; any other variant
 * handles OffsetTime as time and offset fields. read accepts the fields in any order and skips
 * unknown names, while write always emits them in a fixed order.
 */
package unnamed;

import j$.time.LocalDate;
import j$.time.LocalDateTime;
import j$.time.LocalTime;
import j$.time.OffsetTime;
import j$.time.ZoneOffset;

public final class DateTimeTypeAdapter extends TypeAdapter {
    /**
     * 0 selects the LocalDateTime form; every other value selects OffsetTime.
     */
    public final int variant;
    /**
     * Must handle LocalDate in variant 0 and LocalTime otherwise.
     */
    public final TypeAdapter firstAdapter;
    /**
     * Must handle LocalTime in variant 0 and ZoneOffset otherwise.
     */
    public final TypeAdapter secondAdapter;


    public DateTimeTypeAdapter(TypeAdapter typeAdapter, TypeAdapter typeAdapter2, int variant) {
        this.variant = variant;
        this.firstAdapter = typeAdapter;
        this.secondAdapter = typeAdapter2;
    }



    @Override
    public final Object read(JsonReader jsonReader) {
        String name;
        int variant = this.variant;
        TypeAdapter typeAdapter2 = this.secondAdapter;
        TypeAdapter firstAdapter2 = this.firstAdapter;
        switch (variant) {
            case 0:
                LocalDate localDate = null;
                LocalTime localTime = null;
                jsonReader.beginObject();
                // read until the end of the object
                while (jsonReader.d0() != 4) {
                    name = jsonReader.nextName();
                    if (name.equals("date")) {
                        // A repeated name overwrites the earlier value, so the last occurrence
                        // wins.
                        localDate = (LocalDate)firstAdapter2.read(jsonReader);
                    } else if (name.equals("time")) {
                        localTime = (LocalTime)typeAdapter2.read(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                // Both parts are checked only after the object closes, each passed to
                // ValidationUtils.checkNotNull with its field name and the reader before they are
                // combined.
                ValidationUtils.checkNotNull(localDate, "date", jsonReader);
                ValidationUtils.checkNotNull(localTime, "time", jsonReader);
                return LocalDateTime.of(localDate, localTime);
            default:
                LocalTime localTime2 = null;
                ZoneOffset zoneOffset = null;
                jsonReader.beginObject();
                // read until the end of the object
                while (jsonReader.d0() != 4) {
                    name = jsonReader.nextName();
                    if (name.equals("time")) {
                        localTime2 = (LocalTime)firstAdapter2.read(jsonReader);
                    } else if (name.equals("offset")) {
                        zoneOffset = (ZoneOffset)typeAdapter2.read(jsonReader);
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                ValidationUtils.checkNotNull(localTime2, "time", jsonReader);
                ValidationUtils.checkNotNull(zoneOffset, "offset", jsonReader);
                return OffsetTime.of(localTime2, zoneOffset);
        }
    }

    /**
     * The value must be of the type for the variant, LocalDateTime or OffsetTime, or the cast
     * fails.
     */
    @Override
    public final void write(JsonWriter jsonWriter, Object abstractDateTime) {
        int variant = this.variant;
        TypeAdapter typeAdapter1 = this.firstAdapter;
        TypeAdapter typeAdapter2 = this.secondAdapter;
        switch (variant) {
            case 0:
                LocalDateTime localDateTime = (LocalDateTime) abstractDateTime;
                jsonWriter.beginObject();
                jsonWriter.name("date");
                // The date goes through the first adapter and the time through the second,
                // mirroring read.
                typeAdapter1.write(jsonWriter, localDateTime.toLocalDate());
                jsonWriter.name("time");
                typeAdapter2.write(jsonWriter, localDateTime.toLocalTime());
                jsonWriter.endObject();
                break;
            default:
                OffsetTime offsetTime = (OffsetTime) abstractDateTime;
                jsonWriter.beginObject();
                jsonWriter.name("time");
                typeAdapter1.write(jsonWriter, offsetTime.toLocalTime());
                jsonWriter.name("offset");
                typeAdapter2.write(jsonWriter, offsetTime.getOffset());
                jsonWriter.endObject();
        }
    }

}
