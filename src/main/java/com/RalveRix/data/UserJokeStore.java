/*
 * Holds a version number and a SerializableStringMap, saved to and loaded from a file as one
 * serialized object. writeObject writes the version int before the map, and readObject reads them
 * back in that same order. load never returns null: a missing, unreadable or undeserializable file
 * yields a new store with version -1 and an empty map.
 */
package com.RalveRix.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class UserJokeStore implements Serializable {
    public static final String DB_NAME = "userjokedb";
    private static final long serialVersionUID = 5446468981346323046L;
    private SerializableStringMap entries = null;
    private int version = -1;

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        this.version = stream.readInt();
        this.entries = (SerializableStringMap) stream.readObject();
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeInt(this.version);
        stream.writeObject(this.entries);
    }

    public static UserJokeStore load(File file) {
        UserJokeStore store = null;
        // Reading is skipped when the file is missing or unreadable, which leads to the fallback
        // below.
        if (file.exists() && file.canRead()) {
            try (FileInputStream fileInput = new FileInputStream(file)) {
                ObjectInputStream objectInput = new ObjectInputStream(fileInput);
                store = (UserJokeStore) objectInput.readObject();
                objectInput.close();
            } catch (Exception e) {
                com.RalveRix.LogUtil.debug("用户数据管理", "读取文件失败：" + file);
            }
        }
        if (store == null) {
            store = new UserJokeStore();
            store.entries = new SerializableStringMap();
        }
        return store;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void save(File file) {
        // FileOutputStream creates the file or truncates an existing one. Write failures are
        // logged, not thrown.
        try (FileOutputStream fileOutput = new FileOutputStream(file)) {
            ObjectOutputStream objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(this);
            objectOutput.flush();
            objectOutput.close();
        } catch (Exception e) {
            com.RalveRix.LogUtil.debug("用户数据管理", "保存文件失败：" + file);
        }
    }
}
