/*
 * Stand-in for the third-party javazoom upload library, which no registry serves:
 * a multipart/form-data request parsed by commons-fileupload, with its form fields and its file.
 */
package javazoom.upload;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class MultipartFormDataRequest {
    private final Map<String, String> parameters = new HashMap<String, String>();
    private FileItem file;

    public static boolean isMultipartFormData(HttpServletRequest request) {
        return ServletFileUpload.isMultipartContent(request);
    }

    public MultipartFormDataRequest(HttpServletRequest request) throws UploadException, IOException {
        List<FileItem> items;
        try {
            items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
        } catch (FileUploadException ex) {
            throw new UploadException("can't parse the multipart request", ex);
        }
        for (FileItem item : items) {
            if (item.isFormField()) {
                parameters.put(item.getFieldName(), item.getString("UTF-8"));
            } else if (file == null && item.getName() != null && !item.getName().equals("")) {
                file = item;
            }
        }
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /** The file sent with the request, or null when none was chosen. */
    public FileItem getFile() {
        return file;
    }
}
