package dormerix.system;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A named record kept as a file in the folder the system property dormerix.records names, by
 * default .dormerix in the user's home.
 */
public final class RecordStore {

   private DataInputStream input;
   private DataOutputStream output;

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
         store.input = new DataInputStream(new BufferedInputStream(new FileInputStream(file(name))));
         return store;
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Null when the record cannot be written.
    */
   public static RecordStore openForWrite(String name) {
      File file = file(name);
      file.getParentFile().mkdirs();
      try {
         RecordStore store = new RecordStore();
         store.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
         return store;
      } catch (IOException e) {
         return null;
      }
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
         output.close();
      }
   }
}
