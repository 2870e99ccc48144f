/*
 * Defines numeric status codes with fixed messages for collectors and for controller heartbeat
 * results, plus the "HBResult=" text constant. Each enum constant pairs a code with its message,
 * and HBResultCodes.getMessageByState maps a code back to its message.
 */
package com.galvarex.alive.common.util;

public class ErrorCodes {
    
    public static final String HBResult = "HBResult="; 

    /**
     * Collector states: 0 means normal operation and the negative value marks a failure.
     */
    public enum CollectorErrorCodes {
        COL_OK(0,"Collector is working normally"),
        COL_COMMUNICATOR_CONNECTION_FAIL(-1,"Communicator connaction creation is failed")
        ;
        private final int code;
        private final String message;
        
        CollectorErrorCodes(int code, String message) {
            this.code = code;
            this.message = message;
        }
        
        public int code() {
            return code;
        }
        
        public String message() {
            return message;
        }
    }
    
    /**
     * Controller results: 0 is success, -1 to -8 are distinct errors and -999 marks a reply to a
     * test heartbeat; all codes are unique.
     */
    public enum HBResultCodes {
        CONTROLLER_OK(0,"Controller is working normal"),
        CONTROLLER_COLLID_FAILED(-1,"Unable to register new collector at controller side"),
        CONTROLLER_COLLID_DUPLICATENAME(-2,"Unable to register new collector with duplicate name"),
        CONTROLLER_COMMUNICATOR_CONNECTION_FAIL(-3,"Controller is not connected to MQ"),
        CONTROLLER_ERROR_LOCAL_COLLECTOR_EXISTS(-4, "Local collector already exists"),
        CONTROLLER_ERROR_NO_COLLECTOR(-5, "Collector with provided name and id does not exist"),
        CONTROLLER_ERROR_LOCAL_MISMATCH(-6, "Local property of the collector with provided id does not match with existing one"),
        CONTROLLER_ERROR_ID_MISMATCH(-7, "Collector id does not match with existing one"),
        CONTROLLER_NOT_READY(-8, "Controller is not ready"),
        CONTROLLER_TEST_RESPONSE(-999, "Controller successfully responded to test heartbeat");
        
        private final int code;
        private final String message;
        
        HBResultCodes(int code, String message) {
            this.code = code;
            this.message = message;
        }
        
        public int code() {
            return code;
        }
        
        public String message() {
            return message;
        }
        
        /**
         * Scans the constants in declaration order and returns the first message whose code
         * matches, for example -3 gives "Controller is not connected to MQ", while an unknown code
         * such as 5 gives an empty string.
         */
        public static String getMessageByState(int code) {
            for (HBResultCodes resultCode : HBResultCodes.values()) {
                if(resultCode.code() == code) {
                    return resultCode.message();
                }
            }
            return "";
        }
        
    }
}
