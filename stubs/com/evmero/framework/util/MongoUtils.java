// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.util;

import com.mongodb.gridfs.GridFS;
import com.mongodb.gridfs.GridFSDBFile;
import com.mongodb.gridfs.GridFSInputFile;

import org.bson.types.ObjectId;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoUtils {

    /**
     * The file with that id in the bucket, or null.
     */
    public static GridFSDBFile getFile(MongoTemplate mongoTemplate, String bucket, String id) {
        if (id == null || !ObjectId.isValid(id)) {
            return null;
        }
        return new GridFS(mongoTemplate.getDb(), bucket).findOne(new ObjectId(id));
    }

    /**
     * Stores the data as a new file, removes the file it replaces, and returns the new id. image
     * is the form's copy of the current id; oldId, the stored one, is what gets replaced.
     */
    public static String uploadFile(MongoTemplate mongoTemplate, String bucket, String filename,
            byte[] data, String image, String oldId) {
        GridFS fs = new GridFS(mongoTemplate.getDb(), bucket);
        GridFSInputFile file = fs.createFile(data);
        file.setFilename(filename);
        file.save();
        if (oldId != null && ObjectId.isValid(oldId)) {
            fs.remove(new ObjectId(oldId));
        }
        return file.getId().toString();
    }
}
