/*
 * Supplies the SQL conflict clause that BaseDao puts between INSERT and INTO. Each value keeps a
 * leading space because BaseDao joins the pieces with no separator of its own.
 */
package com.alnolia.phone.data.local;

/**
 * What a batch insert does when a row clashes with an existing one.
 */
public enum InsertionOperation {
    /** The clashing row replaces the stored one. */
    REPLACE(" OR REPLACE"),
    /** The clashing row is skipped. */
    IGNORE(" OR IGNORE");

    private final String conflictClause;

    InsertionOperation(String conflictClause) {
        this.conflictClause = conflictClause;
    }

    /**
     * The clause that follows INSERT, e.g. " OR REPLACE".
     */
    public String getConflictClause() {
        return conflictClause;
    }
}
