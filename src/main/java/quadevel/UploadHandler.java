package quadevel;

import java.io.File;

import org.apache.commons.fileupload.FileItem;

import javazoom.upload.MultipartFormDataRequest;

/**
 * The UploadHandler stores the file sent with a multipart request in a folder;
 * afterwards the stored file's name and size can be read.
 * The size is 0 when no file was sent and -1 when storing it failed.
 */
public class UploadHandler {
    private String fileName = "";
    private long fileSize = 0;

    public void upload(MultipartFormDataRequest mrequest, String folder) {
        FileItem file = mrequest.getFile();
        if (file == null) return;
        try {
            //the folder runs through a directory that may not exist, so it is resolved first
            File dir = new File(folder).toPath().normalize().toFile();
            dir.mkdirs();
            fileName = new File(file.getName().replace('\\', '/')).getName();
            file.write(new File(dir, fileName));
            fileSize = file.getSize();
        } catch (Exception ex) {
            ex.printStackTrace();
            fileSize = -1;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }
}
