// Stand-in for a Cloud Firestore document, whose SDK no registry here serves.
package com.google.firebase.firestore;

import org.json.JSONObject;

public class QueryDocumentSnapshot {
    private final JSONObject fields;

    QueryDocumentSnapshot(JSONObject fields) {
        this.fields = fields;
    }

    /** The field's value, or null when the document has no such field. */
    public String getString(String field) {
        return fields.isNull(field) ? null : fields.optString(field);
    }
}
