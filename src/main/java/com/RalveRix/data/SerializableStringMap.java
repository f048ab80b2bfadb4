/*
 * Serializes a String-to-String map by hand: writeObject emits the entry count followed by
 * alternating key and value objects, and readObject consumes that same layout, so both sides must
 * keep this order.
 */
package com.RalveRix.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public final class SerializableStringMap implements Serializable {
    private static final long serialVersionUID = 8006674388728340941L;
    private Map<String, String> entries = null;

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        int size = stream.readInt();
        for (int i = 0; i < size; i++) {
            String key = (String) stream.readObject();
            String value = (String) stream.readObject();
            // Pairs with a null key or a null value are dropped on read.
            if (key != null && value != null) {
                this.entries.put(key, value);
            }
        }
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        // A null map is written as a count of 0, so it reads back with no entries.
        if (this.entries == null) {
            stream.writeInt(0);
            return;
        }
        stream.writeInt(this.entries.size());
        for (Map.Entry<String, String> vEntry : this.entries.entrySet()) {
            stream.writeObject(vEntry.getKey());
            stream.writeObject(vEntry.getValue());
        }
    }
}
