package com.alnolia.phone.data;

import java.lang.reflect.Type;

public class IntHolderAdapter implements com.a.a.ad<IntHolder>, com.a.a.u {

    @Override
    public Object b(com.a.a.v json, Type typeOfT, com.a.a.t context) throws com.a.a.z {
        return parseIntHolder(json, typeOfT, context);
    }


    /**
     * Builds an IntHolder from json. A NumberFormatException leaves the value at 0; other
     * exceptions still propagate.
     */
    public IntHolder parseIntHolder(com.a.a.v json, Type typeOfT, com.a.a.t context) throws com.a.a.z {

        int value = 0;

        try {
            value = json.j();
        } catch (NumberFormatException e) {
            // non-numeric values fall back to 0
        }

        return new IntHolder(value);
    }


    public com.a.a.v a(IntHolder src, Type typeOfSrc, com.a.a.ac context) {
        // Writes the wrapped int back as a plain number.
        return new com.a.a.ab(Integer.valueOf(src.getValue()));
    }

}
