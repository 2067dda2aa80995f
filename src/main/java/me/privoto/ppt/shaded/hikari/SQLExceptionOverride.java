/*
 * Maps an SQLException to one of two Override values.
 */
package me.privoto.ppt.shaded.hikari;

import java.sql.SQLException;

public interface SQLExceptionOverride {
   /**
    * Without an override, every exception yields CONTINUE_EVICT.
    */
   default SQLExceptionOverride.Override adjudicate(SQLException sqlException) {
      return SQLExceptionOverride.Override.CONTINUE_EVICT;
   }

   public static enum Override {
      CONTINUE_EVICT,
      DO_NOT_EVICT;
   }
}
