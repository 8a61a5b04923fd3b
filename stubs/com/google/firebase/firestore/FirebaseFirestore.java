// Stand-in for Cloud Firestore, whose SDK no registry here serves. Its backend is the JSON file named by
// the system property firebase.backend: its object "firestore" maps each collection to its documents.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
