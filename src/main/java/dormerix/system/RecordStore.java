package dormerix.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * A named record kept as a file in the folder the system property dormerix.records names, by
 * default .dormerix in the user's home. A record is read whole when opened and written whole on
 * close, so no file stays open in between and a failed write keeps the record written before.
 */
public final class RecordStore {

   private DataInputStream input;
   private DataOutputStream output;
   private ByteArrayOutputStream written;
   private File file;

   private static File file(String name) {
      String folder = System.getProperty("dormerix.records", System.getProperty("user.home") + File.separator + ".dormerix");
      return new File(folder, name);
   }

   /**
    * Null when the record was never written or cannot be read.
    */
   public static RecordStore openForRead(String name) {
      try {
         RecordStore store = new RecordStore();
         store.input = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(file(name).toPath())));
         return store;
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * What is written goes to the file on close.
    */
   public static RecordStore openForWrite(String name) {
      RecordStore store = new RecordStore();
      store.file = file(name);
      store.file.getParentFile().mkdirs();
      store.output = new DataOutputStream(store.written = new ByteArrayOutputStream());
      return store;
   }

   public DataInputStream getInputStream() {
      return input;
   }

   public DataOutputStream getOutputStream() {
      return output;
   }

   public void close() throws IOException {
      if (input != null) {
         input.close();
      }
      if (output != null) {
         // The record goes to a file beside it first, which then takes the record's place.
         File part = new File(file.getPath() + ".part");
         Files.write(part.toPath(), written.toByteArray());
         Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
      }
   }
}
