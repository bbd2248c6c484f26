/*
 * Stand-in for the third-party javazoom upload library, which no registry serves:
 * the exception its multipart request throws when the request body can't be read.
 */
package javazoom.upload;

public class UploadException extends Exception {
    public UploadException(String message, Throwable cause) {
        super(message, cause);
    }
}
