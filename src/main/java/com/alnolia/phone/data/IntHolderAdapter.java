/*
 * Converts IntHolder to and from a JSON number with Gson, turning values that cannot be read as an
 * int into 0. deserialize hands the work to parseIntHolder, which has a typed return because the
 * raw JsonDeserializer returns Object.
 */
package com.alnolia.phone.data;

import java.lang.reflect.Type;

public class IntHolderAdapter implements com.google.gson.JsonSerializer<IntHolder>, com.google.gson.JsonDeserializer {

    @Override
    public Object deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {
        return parseIntHolder(json, typeOfT, context);
    }


    public IntHolder parseIntHolder(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) throws com.google.gson.JsonParseException {

        int value = 0;

        try {
            // Only NumberFormatException is caught, so a numeric string such as "12" still gives
            // 12, while other failures propagate to the caller.
            value = json.getAsInt();
        } catch (NumberFormatException e) {
            // non-numeric values fall back to 0
        }

        return new IntHolder(value);
    }


    public com.google.gson.JsonElement serialize(IntHolder src, Type typeOfSrc, com.google.gson.JsonSerializationContext context) {
        return new com.google.gson.JsonPrimitive(Integer.valueOf(src.getValue()));
    }

}
