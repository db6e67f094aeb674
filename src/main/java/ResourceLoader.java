/*
 * Opens bundled resources by path, and keeps one record store as a single record read or written
 * field by field. check() names the store and picks the direction, the read or write calls then
 * follow the same field order the writer used, and close() stores what was written as record 1.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

/**
 * Bundled resources, and one record store read or written field by field in a fixed order.
 */
final class ResourceLoader {
   private LocalizedText name;
   private DataInputStream in;
   private ByteArrayOutputStream bytes;
   private DataOutputStream out;

   static InputStream open(String path) {
      return ResourceLoader.class.getResourceAsStream(path);
   }

   /**
    * Mode 0 opens the store for reading (false when there is none), mode 1 for writing; a write
    * is kept on close().
    */
   final boolean check(LocalizedText name, int mode) {
      this.name = name;
      try {
         if(mode == 0) {
            // Passing false makes a missing store throw, so check returns false; the whole record
            // is copied into memory and the store is closed at once.
            RecordStore store = RecordStore.openRecordStore(name.toString(), false);
            try {
               this.in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            } finally {
               store.closeRecordStore();
            }
         } else {
            this.bytes = new ByteArrayOutputStream();
            this.out = new DataOutputStream(this.bytes);
         }
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Past the end of the record, or when no store was opened for reading, the failure becomes 0,
    * so a short record yields defaults.
    */
   final int readInt() {
      try {
         return this.in.readInt();
      } catch (Exception e) {
         return 0;
      }
   }

   final LocalizedText readText() {
      try {
         return new LocalizedText(this.in.readUTF());
      } catch (Exception e) {
         return new LocalizedText("");
      }
   }

   final void writeInt(int value) {
      try {
         this.out.writeInt(value);
      } catch (Exception e) {
         ;
      }
   }

   final void writeText(LocalizedText text) {
      try {
         this.out.writeUTF(text.toString());
      } catch (Exception e) {
         ;
      }
   }

   final void close() {
      if(this.out != null) {
         try {
            byte[] data = this.bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore(this.name.toString(), true);
            // A new store takes its first record here; an existing one has record 1 replaced.
            if(store.getNumRecords() == 0) {
               store.addRecord(data, 0, data.length);
            } else {
               store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
         } catch (Exception e) {
            ;
         }
      }
      // After close, reads and writes fall into their catches until check runs again.
      this.in = null;
      this.out = null;
   }
}
