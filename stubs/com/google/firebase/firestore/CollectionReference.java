// Stand-in for a Cloud Firestore collection, whose SDK no registry here serves: get() reads the
// collection's documents, in the file's order, from the backend file (see FirebaseFirestore).
package com.google.firebase.firestore;

import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionReference {
    private final String collectionPath;

    CollectionReference(String collectionPath) {
        this.collectionPath = collectionPath;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(AsyncTask.THREAD_POOL_EXECUTOR, () -> {
            String backend = new String(Files.readAllBytes(Paths.get(System.getProperty("firebase.backend"))), StandardCharsets.UTF_8);
            JSONObject collection = new JSONObject(backend).getJSONObject("firestore").optJSONObject(collectionPath);
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            if (collection != null) {
                for (Iterator<String> ids = collection.keys(); ids.hasNext(); ) {
                    documents.add(new QueryDocumentSnapshot(collection.getJSONObject(ids.next())));
                }
            }
            return new QuerySnapshot(documents);
        });
    }
}
