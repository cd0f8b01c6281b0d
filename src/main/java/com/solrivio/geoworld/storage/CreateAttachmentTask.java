package com.solrivio.geoworld.storage;

import com.solrivio.geoworld.dao.AttachmentDao;
import com.solrivio.geoworld.model.Attachment;

import java.util.concurrent.Callable;

import org.joda.time.DateTime;

/**
 * Runs inside the transaction opened by registerAttachment, so the insert and the path update
 * belong to one atomic operation.
 */
class CreateAttachmentTask implements Callable<Attachment> {
    final FileStorage owner;
    final long parentId;
    final StorageFolder folder;
    final String fileName;
    final AttachmentDao dao;

    CreateAttachmentTask(FileStorage owner, long parentId, StorageFolder folder, String fileName, AttachmentDao dao) {
        this.owner = owner;
        this.parentId = parentId;
        this.folder = folder;
        this.fileName = fileName;
        this.dao = dao;
    }

    @Override
    public Attachment call() {
        return createAttachment();
    }

    public Attachment createAttachment() {
        // Build a reference to the file
        DateTime now = DateTime.now();
        // The path starts empty because it can only be built once the insert has produced the row
        // id.
        Attachment file = new Attachment(null, parentId, folder.getId(), fileName, "", now, now, false);

        // Attempt to register the file in database. An unique id will be generated upon insertion
        long fileId = dao.insert(file);
        // Build the complete file name
        ByteRange range = ByteRange.of(fileId, parentId);
        String fullFileName = FileStorage.buildFileName(fileName, range);
        file.setPhysicalFileName(fullFileName);
        file.update();
        return file;
    }
}
