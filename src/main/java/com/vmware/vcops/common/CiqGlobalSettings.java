/*
 * Holds a set of capacity and forecast settings, and converts them to and from one comma-separated
 * text of "key=value" pairs for storage. Several nested enums each map a stored display text, and
 * in most cases a numeric id, to a constant, with an UNKNOWN member that any lookup returns when
 * nothing matches. serializeCiqGlobalSettings writes all twelve settings in a fixed order.
 * deserializeCiqGlobalSettings starts from defaults, overwrites each key it recognises and then
 * calls validate. validate replaces any null or UNKNOWN value with its default, so the getters can
 * unbox safely.
 */
package com.vmware.vcops.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Each object built by one of the three constructors or by deserializeCiqGlobalSettings has all
 * twelve fields non-null and no enum field set to UNKNOWN. The getters that return int or boolean
 * rely on this, because unboxing a null would throw NullPointerException.
 */
public class CiqGlobalSettings implements Serializable {

   /**
    * A fixed serial version keeps Java-serialized instances readable after recompiling, so adding,
    * removing or retyping instance fields needs care about older serialized data.
    */
   private static final long serialVersionUID = -7983886869929012171L;

   /**
    * The logger is static, so Java serialization never writes it as part of an instance's state.
    */
   private static final Logger logger = Logger.getLogger(CiqGlobalSettings.class);

   /**
    * Lists the keys used in the serialized text. UNKNOWN stands for any key that is not
    * recognised, and the deserializer's switch skips it, so extra keys in stored text are ignored.
    */
   private enum CiqGlobalSettingName {
      CALCULATION_TYPE("time_remaining_calculation_type"),
      TIME_REMAINING_DAYS("time_remaining_score_days"),
      STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD("stressed_capacity_detection_cpu_threshold"),
      STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD("stressed_capacity_detection_mem_threshold"),
      FORECAST_DAYS("forecast_days"),
      FORECAST_METHOD("forecast_method"),
      FORECAST_INTERVAL("forecast_interval"),
      CAPACITY_RULE("capacity_rule"),
      CAPACITY_DETERMINATION("capacity_determination"),
      USE_HIGH_AVAILABILITY("use_high_availability"),
      USABLE_MAX_BUF("usable_max_buf"),
      RESERVATION("reservation"),
      UNKNOWN("<Unknown>");

      /**
       * This public field holds the stored key text and is separate from Enum.name(), which
       * returns the constant identifier such as CALCULATION_TYPE.
       */
      public final String name;

      private CiqGlobalSettingName(String name) {
         this.name = name;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static CiqGlobalSettingName fromName(String name) {
         // The match is exact and case-sensitive through equals. Null or empty input returns
         // UNKNOWN without scanning, and so does any text that matches no key.
         CiqGlobalSettingName result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (CiqGlobalSettingName calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }
   }

   /**
    * The name field is the text written into serialized settings, and id is the numeric form that
    * fromId reads. The ids follow declaration order, and UNKNOWN has the last id.
    */
   public enum TimeRemainingCalculationType {
      REAL_TIME("Real Time", 0),
      PLANNING_CYCLICAL("Planning Cyclical", 1),
      UNKNOWN("<Unknown>", 2);

      /**
       * toString on these constants prints the identifier, for example PLANNING_CYCLICAL, while
       * serialization writes this field, for example "Planning Cyclical".
       */
      public final String name;
      public final int id;

      private TimeRemainingCalculationType(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static TimeRemainingCalculationType fromName(String name) {
         TimeRemainingCalculationType result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (TimeRemainingCalculationType calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }
      /**
       * Scans the constants for an equal id. For example, 1 gives PLANNING_CYCLICAL, 0 gives
       * REAL_TIME, and 7 or -1 give UNKNOWN. Asking for id 2 also returns UNKNOWN, because that is
       * UNKNOWN's own id.
       */
      public static TimeRemainingCalculationType fromId(int id) {
          TimeRemainingCalculationType result = UNKNOWN;
          for (TimeRemainingCalculationType calculationType : values()) {
             if (calculationType.id == id) {
                result = calculationType;
                break;
             }
          }
          return result;
       }
   }

   /**
    * The display texts are what serialization stores. The ids 0 to 5 are the real methods, and 6
    * belongs to UNKNOWN.
    */
   public enum ForecastMethod {
      LINEAR("Linear", 0),
      POLYNOMIAL("Polynomial", 1),
      EXPONENTIAL("Exponential", 2),
      LOGARITHMIC("Logarithmic", 3),
      POWER("Power", 4),
      AUTOMATIC("Automatic", 5),
      UNKNOWN("<Unknown>", 6);

      public final String name;
      public final int id;

      private ForecastMethod(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static ForecastMethod fromName(String name) {
         ForecastMethod result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (ForecastMethod forecastMethod : values()) {
               if (forecastMethod.name.equals(name)) {
                  result = forecastMethod;
                  break;
               }
            }
         }
         return result;
      }

      /**
       * Returns enum, corresponding to given id.
       */
      public static ForecastMethod fromId(int id) {
         // Scans the constants in declaration order and stops at the first equal id. For example,
         // 5 gives AUTOMATIC, and 9 finds nothing, so it keeps the initial UNKNOWN.
         ForecastMethod result = UNKNOWN;
         for (ForecastMethod forecastMethod : values()) {
            if (forecastMethod.id == id) {
               result = forecastMethod;
               break;
            }
         }
         return result;
      }
   }

   /**
    * The display texts are stored in serialized settings. The ids run from 0 for DAILY to 4 for
    * YEARLY, and 5 is UNKNOWN.
    */
   public enum ForecastInterval {
      DAILY("Daily", 0),
      WEEKLY("Weekly", 1),
      MONTHLY("Monthly", 2),
      QUARTERLY("Quarterly", 3),
      YEARLY("Yearly", 4),
      UNKNOWN("<Unknown>", 5);

      public final String name;
      public final int id;

      private ForecastInterval(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static ForecastInterval fromName(String name) {
         ForecastInterval result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (ForecastInterval calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }

      /**
       * Returns enum, corresponding to given id.
       */
      public static ForecastInterval fromId(int id) {
         // For example, 1 gives WEEKLY, which is also the default interval, and any id outside 0
         // to 5 gives UNKNOWN.
         ForecastInterval result = UNKNOWN;
         for (ForecastInterval forecastInterval : values()) {
            if (forecastInterval.id == id) {
               result = forecastInterval;
               break;
            }
         }
         return result;
      }
   }

   /**
    * Two real rules plus UNKNOWN. The display text "Last Known" contains a space, which survives
    * serialization because the tokenizers split only on "," and "=".
    */
   public enum CapacityRule {
      LAST_KNOWN("Last Known", 0),
      ACTUAL("Actual", 1),
      UNKNOWN("<Unknown>", 2);

      public final String name;
      public final int id;

      private CapacityRule(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static CapacityRule fromName(String name) {
         CapacityRule result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (CapacityRule calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }
      /**
       * For example, 0 gives LAST_KNOWN, 1 gives ACTUAL, and anything else gives UNKNOWN.
       */
      public static CapacityRule fromId(int id) {
          CapacityRule result = UNKNOWN;
          for (CapacityRule capacityRule : values()) {
             if (capacityRule.id == id) {
                result = capacityRule;
                break;
             }
          }
          return result;
       }
   }

   /**
    * "Physical or Configured" is stored with its spaces intact, because neither delimiter appears
    * in it.
    */
   public enum CapacityDetermination {
      PHYSICAL_OR_CONFIGURED("Physical or Configured", 0),
      USABLE("Usable", 1),
      UNKNOWN("<Unknown>", 2);

      public final String name;
      public final int id;

      private CapacityDetermination(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static CapacityDetermination fromName(String name) {
         CapacityDetermination result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (CapacityDetermination calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }
      /**
       * For example, 0 gives PHYSICAL_OR_CONFIGURED, 1 gives USABLE, and any other id gives
       * UNKNOWN.
       */
      public static CapacityDetermination fromId(int id) {
          CapacityDetermination result = UNKNOWN;
          for (CapacityDetermination capDetermination : values()) {
             if (capDetermination.id == id) {
                result = capDetermination;
                break;
             }
          }
          return result;
       }
   }

   /**
    * The display texts are stored in serialized settings. The default, picked through
    * DEFAULT_RESERVATION, is RESERVATION with id 1.
    */
   public enum Reservation {
      NO_RESERVATION("No Reservation", 0),
      RESERVATION("Reservation", 1),
      UNKNOWN("<Unknown>", 2);

      public final String name;
      public final int id;

      private Reservation(String name, int id) {
         this.name = name;
         this.id = id;
      }

      /**
       * Returns enum, corresponding to given database name
       */
      public static Reservation fromName(String name) {
         Reservation result = UNKNOWN;
         if (name != null && !name.isEmpty()) {
            for (Reservation calculationType : values()) {
               if (calculationType.name.equals(name)) {
                  result = calculationType;
                  break;
               }
            }
         }
         return result;
      }
      /**
       * Looks up by numeric id despite the method name. For example, 0 gives NO_RESERVATION, 1
       * gives RESERVATION, and any other int gives UNKNOWN.
       */
      public static Reservation fromChecked(int id) {
          Reservation result = UNKNOWN;
          for (Reservation reservation : values()) {
             if (reservation.id == id) {
                result = reservation;
                break;
             }
          }
          return result;
       }
   }

   /**
    * Nothing is escaped, so no key or display text may contain "," or "=". Such a character would
    * split a pair wrongly when the text is parsed back.
    */
   private static final String SETTING_DELIMITER = ",";
   private static final String FIELD_VALUE_DELIMITER = "=";

   /**
    * This key is public, so the code that reads or writes the stored text can share it with this
    * class.
    */
   public static final String fieldNameInDB = "ciq_global_settings";

   /**
    * The fields use boxed types so that a constructor argument may be null. validate then turns
    * each null into the matching DEFAULT_ value.
    */
   private TimeRemainingCalculationType timeRemainingCalcType;
   private Integer timeRemainingScoreDays;
   private Integer stressedCapacityDetectionCpuThreshold;
   private Integer stressedCapacityDetectionMemThreshold;
   private Integer forecastDays;
   private ForecastMethod forecastMethod;
   private ForecastInterval forecastInterval;
   private CapacityRule capRule;
   private CapacityDetermination capDetermination;
   private Boolean useHighAvailability;
   private Integer usableMaxBuf;
   private Reservation reservation;

   /**
    * These defaults are used in three places: the no-argument constructor, validate's fallback for
    * null or UNKNOWN fields, and the deserializer's fallback for a "null" value text.
    */
   private static final TimeRemainingCalculationType DEFAULT_TIME_REMAINING_CALC_TYPE = TimeRemainingCalculationType.PLANNING_CYCLICAL;
   private static final Integer DEFAULT_TIME_REMAINING_SCORE_DAYS = 30;
   private static final Integer DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD = 70;
   private static final Integer DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD = 70;
   private static final Integer DEFAULT_FORECAST_DAYS = 8;
   private static final ForecastMethod DEFAULT_FORECAST_METHOD = ForecastMethod.AUTOMATIC;
   private static final ForecastInterval DEFAULT_FORECAST_INTERVAL = ForecastInterval.WEEKLY;
   private static final CapacityRule DEFAULT_CAPACITY_RULE = CapacityRule.LAST_KNOWN;
   private static final CapacityDetermination DEFAULT_CAPACITY_DETERMINATION = CapacityDetermination.PHYSICAL_OR_CONFIGURED;
   private static final Boolean DEFAULT_USE_HIGH_AVAILABILITY = true;
   private static final Integer DEFAULT_USABLE_MAX_BUF = 0;
   private static final Reservation DEFAULT_RESERVATION = Reservation.RESERVATION;

   /**
    * Multiplier that getScoringWindow and toString apply to timeRemainingScoreDays.
    */
   private static final int SCORING_WINDOW_FACTOR = 10;

   /**
    * Creates CiqGlobalSettings object with default values.
    */
   public CiqGlobalSettings() {
      // Every default is a valid value, so this constructor does not need to call validate.
      timeRemainingCalcType = DEFAULT_TIME_REMAINING_CALC_TYPE;
      timeRemainingScoreDays = DEFAULT_TIME_REMAINING_SCORE_DAYS;
      stressedCapacityDetectionCpuThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD;
      stressedCapacityDetectionMemThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD;
      forecastDays = DEFAULT_FORECAST_DAYS;
      forecastMethod = DEFAULT_FORECAST_METHOD;
      forecastInterval = DEFAULT_FORECAST_INTERVAL;
      capRule = DEFAULT_CAPACITY_RULE;
      capDetermination = DEFAULT_CAPACITY_DETERMINATION;
      useHighAvailability = DEFAULT_USE_HIGH_AVAILABILITY;
      usableMaxBuf = DEFAULT_USABLE_MAX_BUF;
      reservation = DEFAULT_RESERVATION;
   }

   /**
    * Only four settings are supplied here, so the other eight fields start as null. validate then
    * fills them with defaults; for example, forecastDays becomes 8 and forecastMethod becomes
    * AUTOMATIC.
    */
   public CiqGlobalSettings(final TimeRemainingCalculationType timeRemainingCalcType,
                            final Integer timeRemainingScoreDays,
                            final Integer stressedCapacityDetectionCpuThreshold,
                            final Integer stressedCapacityDetectionMemThreshold) {
      // A null or UNKNOWN calculation type passed in here is replaced with PLANNING_CYCLICAL by
      // the validate call below.
      this.timeRemainingCalcType = timeRemainingCalcType;
      this.timeRemainingScoreDays = timeRemainingScoreDays;
      this.stressedCapacityDetectionCpuThreshold = stressedCapacityDetectionCpuThreshold;
      this.stressedCapacityDetectionMemThreshold = stressedCapacityDetectionMemThreshold;
      validate();
   }

   public CiqGlobalSettings(final TimeRemainingCalculationType timeRemainingCalcType,
                            final Integer timeRemainingScoreDays,
                            final Integer stressedCapacityDetectionCpuThreshold,
                            final Integer stressedCapacityDetectionMemThreshold,
                            final Integer forecastDays,
                            final ForecastMethod forecastMethod,
                            final ForecastInterval forecastInterval,
                            final CapacityRule capRule,
                            final CapacityDetermination capDetermination,
                            final Boolean useHighAvailability,
                            final Integer usableMaxBuf,
                            final Reservation reservation) {
             // Arguments are stored as given and validate then corrects nulls and UNKNOWN enums.
             // Integers are not range-checked, so a negative threshold or day count is kept.
             this.timeRemainingCalcType = timeRemainingCalcType;
             this.timeRemainingScoreDays = timeRemainingScoreDays;
             this.stressedCapacityDetectionCpuThreshold = stressedCapacityDetectionCpuThreshold;
             this.stressedCapacityDetectionMemThreshold = stressedCapacityDetectionMemThreshold;
             this.forecastDays = forecastDays;
             this.forecastMethod = forecastMethod;
             this.forecastInterval = forecastInterval;
             this.capRule = capRule;
             this.capDetermination = capDetermination;
             this.useHighAvailability = useHighAvailability;
             this.usableMaxBuf = usableMaxBuf;
             this.reservation = reservation;
             validate();
      }

   public TimeRemainingCalculationType getTimeRemainingCalcType() {
      return timeRemainingCalcType;
   }

   /**
    * This unboxes the Integer, which is safe because every constructor leaves the field non-null.
    */
   public int getTimeRemainingScoreDays() {
      return timeRemainingScoreDays;
   }

   public int getStressedCapacityDetectionCpuThreshold() {
      return stressedCapacityDetectionCpuThreshold;
   }

   public int getStressedCapacityDetectionMemThreshold() {
      return stressedCapacityDetectionMemThreshold;
   }

   public int getForecastDays() {
      return forecastDays;
   }

   public ForecastMethod getForecastMethod() {
      return forecastMethod;
   }

   public ForecastInterval getForecastInterval() {
      return forecastInterval;
   }

   public CapacityRule getCapRule() {
      return capRule;
   }

   public CapacityDetermination getCapDetermination() {
      return capDetermination;
   }

   /**
    * This unboxes the Boolean, which validate or the default constructor has always set.
    */
   public boolean isUseHighAvailability() {
      return useHighAvailability;
   }

   public int getUsableMaxBuf() {
      return usableMaxBuf;
   }

   public Reservation getReservation() {
      return reservation;
   }

   /**
    * Derived from the score days, for example the default 30 days times 10 gives 300. The
    * multiplication is int arithmetic.
    */
   public int getScoringWindow() {
      return timeRemainingScoreDays * SCORING_WINDOW_FACTOR;
   }

    @Override
   public String toString() {
      return "CiqGlobalSettings [timeRemainingCalcType=" + timeRemainingCalcType +
               ", timeRemainingScoreDays=" + timeRemainingScoreDays +
               ", stressedCapacityDetectionCpuThreshold=" + stressedCapacityDetectionCpuThreshold +
               ", stressedCapacityDetectionMemThreshold=" + stressedCapacityDetectionMemThreshold +
               ", forecastDays=" + forecastDays + ", forecastMethod=" + forecastMethod +
               ", forecastInterval=" + forecastInterval + ", capRule=" + capRule +
               ", capDetermination=" + capDetermination + ", useHighAvailability=" +
               useHighAvailability + ", usableMaxBuf=" + usableMaxBuf + ", reservation=" +
               reservation + ", scoringWindow = timeRemainingScoreDays*10 =" +
               timeRemainingScoreDays * SCORING_WINDOW_FACTOR + "]";
   }

    /**
    * Creates string represenation of given object, ready to put into global_settings DB table under <br/>
    * <code>ciq_global_settings</code> key.
    */
   public static String serializeCiqGlobalSettings(CiqGlobalSettings ciqGlobalSettings) {
      // The guard avoids building the message, which calls toString on the settings, when info
      // logging is off. A null argument is noted here before defaults replace it.
      if (logger.isInfoEnabled()) {
         logger.info("serializing the following value: " + ciqGlobalSettings
                  + (ciqGlobalSettings == null ? ", will use default values." : ""));
      }

      // A null argument yields the default settings, so the output always contains all twelve
      // keys.
      if (ciqGlobalSettings == null) {
         ciqGlobalSettings = new CiqGlobalSettings();
      }
      
      // The pairs go in a fixed order. The deserializer does not depend on that order, because it
      // matches each pair by its key.
      List<String> fieldValueList = new ArrayList<>();
      // Enum settings are written as their display text, for example
      // "time_remaining_calculation_type=Planning Cyclical". The fromName methods read that text
      // back.
      fieldValueList.add(CiqGlobalSettingName.CALCULATION_TYPE.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getTimeRemainingCalcType().name);
      // Integer settings are written in decimal through string concatenation, for example
      // "time_remaining_score_days=30".
      fieldValueList.add(CiqGlobalSettingName.TIME_REMAINING_DAYS.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getTimeRemainingScoreDays());
      fieldValueList.add(CiqGlobalSettingName.STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD.name +
                         FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getStressedCapacityDetectionCpuThreshold());
      fieldValueList.add(CiqGlobalSettingName.STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD.name +
                         FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getStressedCapacityDetectionMemThreshold());
      fieldValueList.add(CiqGlobalSettingName.FORECAST_DAYS.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getForecastDays());
      fieldValueList.add(CiqGlobalSettingName.FORECAST_METHOD.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getForecastMethod().name);
      fieldValueList.add(CiqGlobalSettingName.FORECAST_INTERVAL.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getForecastInterval().name);
      fieldValueList.add(CiqGlobalSettingName.CAPACITY_RULE.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getCapRule().name);
      fieldValueList.add(CiqGlobalSettingName.CAPACITY_DETERMINATION.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getCapDetermination().name);
      // The Boolean is written as "true" or "false", the form that Boolean.parseBoolean reads
      // back.
      fieldValueList.add(CiqGlobalSettingName.USE_HIGH_AVAILABILITY.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.isUseHighAvailability());
      fieldValueList.add(CiqGlobalSettingName.USABLE_MAX_BUF.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getUsableMaxBuf());
      fieldValueList.add(CiqGlobalSettingName.RESERVATION.name + FIELD_VALUE_DELIMITER +
                         ciqGlobalSettings.getReservation().name);

      // This produces, for example, "time_remaining_calculation_type=Planning
      // Cyclical,time_remaining_score_days=30,..." with no spaces added around the delimiters.
      String result = StringUtils.join(fieldValueList, SETTING_DELIMITER);
      logger.info("Serialized value = " + result);
      return result;
   }

   /**
    * Creates CiqGlobalSettings object from string representation given in global_settings DB table under <code>ciq_global_settings</code> key.
    * This may be called with null parameter or empty string, it will give then the default CiqGlobalSettings object.
    *
    * @param serializedValue serialized settings string
    * @return constructed CiqGlobalSettings object; default values on missing, unknown or unparsable input.
    */
   public static CiqGlobalSettings deserializeCiqGlobalSettings(String serializedValue) {
      logger.info("deserializing the following value: " + serializedValue);

      // Starting from defaults means any key missing from the input keeps its default value,
      // rather than staying null.
      CiqGlobalSettings ciqGlobalSettings = new CiqGlobalSettings();
      try {
         if (serializedValue != null && !serializedValue.isEmpty()) {
            // StringTokenizer skips empty tokens, so "a=1,,b=2" or a trailing comma yields just
            // two pairs and no empty entry.
            StringTokenizer settingTokenizer = new StringTokenizer(serializedValue, SETTING_DELIMITER);
            while (settingTokenizer.hasMoreTokens()) {
               // Each pair is split on "=". A pair such as "forecast_days=8" gives the key and the
               // value.
               StringTokenizer fieldValueTokenizer = new StringTokenizer(settingTokenizer.nextToken(), FIELD_VALUE_DELIMITER);
               // The assert runs only when assertions are enabled. Otherwise a pair with a third
               // part, such as "a=b=c", silently keeps just "b". A pair with no "=" makes the
               // second nextToken throw NoSuchElementException, which the catch turns into full
               // defaults.
               assert fieldValueTokenizer.countTokens() == 2;

               // An unrecognised key maps to UNKNOWN and falls to the default branch, so it is
               // skipped. If a key appears twice, the later pair overwrites the earlier one.
               CiqGlobalSettingName settingField = CiqGlobalSettingName.fromName(fieldValueTokenizer.nextToken());
               String fieldStrValue = fieldValueTokenizer.nextToken();

               switch (settingField) {
                  case CALCULATION_TYPE:
                     // Unmatched text gives UNKNOWN here. validate at the end then swaps it for
                     // the default.
                     ciqGlobalSettings.timeRemainingCalcType = TimeRemainingCalculationType.fromName(fieldStrValue);
                     break;
                  case TIME_REMAINING_DAYS:
                     // The value text "null" gives the default of 30. Other non-integer text makes
                     // parseInt throw NumberFormatException, and the catch then discards every
                     // setting parsed so far.
                     ciqGlobalSettings.timeRemainingScoreDays = (fieldStrValue == null || fieldStrValue.equals("null") ?
                                                                    DEFAULT_TIME_REMAINING_SCORE_DAYS:
                                                                    Integer.parseInt(fieldStrValue));
                     break;
                  case STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD:
                     ciqGlobalSettings.stressedCapacityDetectionCpuThreshold = (fieldStrValue == null || fieldStrValue.equals("null") ?
                                                                                  DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD:
                                                                                  Integer.parseInt(fieldStrValue));
                     break;
                  case STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD:
                     ciqGlobalSettings.stressedCapacityDetectionMemThreshold = (fieldStrValue == null || fieldStrValue.equals("null") ?
                                                                                   DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD:
                                                                                   Integer.parseInt(fieldStrValue));
                     break;
                  case FORECAST_DAYS:
                     // Any text that is not an integer makes parseInt throw, which resets the
                     // whole object to defaults in the catch below.
                     ciqGlobalSettings.forecastDays = (fieldStrValue == null ? DEFAULT_FORECAST_DAYS: Integer.parseInt(fieldStrValue));
                     break;
                  case FORECAST_METHOD:
                     ciqGlobalSettings.forecastMethod = ForecastMethod.fromName(fieldStrValue);
                     break;
                  case FORECAST_INTERVAL:
                     ciqGlobalSettings.forecastInterval = ForecastInterval.fromName(fieldStrValue);
                     break;
                  case CAPACITY_RULE:
                     ciqGlobalSettings.capRule = CapacityRule.fromName(fieldStrValue);
                     break;
                  case CAPACITY_DETERMINATION:
                     ciqGlobalSettings.capDetermination = CapacityDetermination.fromName(fieldStrValue);
                     break;
                  case USE_HIGH_AVAILABILITY:
                     // parseBoolean never throws. "true" in any letter case gives true, and
                     // everything else, for example "yes", gives false.
                     ciqGlobalSettings.useHighAvailability = (fieldStrValue == null ?
                                                                 DEFAULT_USE_HIGH_AVAILABILITY: Boolean.parseBoolean(fieldStrValue));
                     break;
                  case USABLE_MAX_BUF:
                     // For example, "usable_max_buf=15" stores 15. Non-numeric text throws, and
                     // the catch resets every setting.
                     ciqGlobalSettings.usableMaxBuf = (fieldStrValue == null ? DEFAULT_USABLE_MAX_BUF: Integer.parseInt(fieldStrValue));
                     break;
                  case RESERVATION:
                     ciqGlobalSettings.reservation = Reservation.fromName(fieldStrValue);
                     break;
                  default:
                     break;
               }
            }

            // Validation runs once after all pairs are read, so UNKNOWN enums from unrecognised
            // value texts become defaults. Integers are stored as parsed, with no range check.
            ciqGlobalSettings.validate();
         }
         else {
            // Null or empty input skips parsing and returns the constructor defaults, which are
            // already valid.
            logger.error("Passed serialized CiqGlobalSettings value = " + serializedValue + ", returning object with default values.");
         }
      }
      catch (Exception e) {
         // Parsing is all-or-nothing: a single bad pair discards even the fields already read, and
         // the result is a fresh default object.
         logger.warn("Exception while trying to deserialize ciqGlobalSettings", e);
         ciqGlobalSettings = new CiqGlobalSettings();
      }

      return ciqGlobalSettings;
   }

   /**
    * Checks every field in turn, replaces each null, and each UNKNOWN enum, with its default, and
    * logs one warning per replaced field. Valid values, including out-of-range integers, are left
    * unchanged.
    */
   private void validate() {
      // A null type and an UNKNOWN type are handled alike; both become PLANNING_CYCLICAL.
      if (timeRemainingCalcType == null || timeRemainingCalcType == TimeRemainingCalculationType.UNKNOWN) {
         logger.warn("timeRemainingCalcType = " + timeRemainingCalcType +
                     ": will be filled with default[" + DEFAULT_TIME_REMAINING_CALC_TYPE + "] value.");
         timeRemainingCalcType = DEFAULT_TIME_REMAINING_CALC_TYPE;
      }

      if (timeRemainingScoreDays == null) {
         logger.warn("timeRemainingScoreDays = null: will be filled with default[" + DEFAULT_TIME_REMAINING_SCORE_DAYS + "] value.");
         timeRemainingScoreDays = DEFAULT_TIME_REMAINING_SCORE_DAYS;
      }

      if (stressedCapacityDetectionCpuThreshold == null) {
         logger.warn("stressedCapacityDetectionCpuThreshold = null: will be filled with default[" +
                     DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD + "] value.");
         stressedCapacityDetectionCpuThreshold = DEFAULT_STRESSED_CAPACITY_DETECTION_CPU_THRESHOLD;
      }

      if (stressedCapacityDetectionMemThreshold == null) {
         logger.warn("stressedCapacityDetectionMemThreshold = null: will be filled with default[" +
                     DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD + "] value.");
         stressedCapacityDetectionMemThreshold =  DEFAULT_STRESSED_CAPACITY_DETECTION_MEM_THRESHOLD;
      }

      if (forecastDays == null) {
         logger.warn("forecastDays = null: will be filled with default[" +  DEFAULT_FORECAST_DAYS + "] value.");
         forecastDays =  DEFAULT_FORECAST_DAYS;
      }

      // The forecast method falls back to AUTOMATIC, for example after a stored text such as
      // "Cubic" that fromName could not match.
      if (forecastMethod == null || forecastMethod == ForecastMethod.UNKNOWN) {
         logger.warn("forecastMethod = " + forecastMethod + ": will be filled with default[" +
                     DEFAULT_FORECAST_METHOD + "] value.");
         forecastMethod =  DEFAULT_FORECAST_METHOD;
      }

      if (forecastInterval == null || forecastInterval == ForecastInterval.UNKNOWN) {
         logger.warn("forecastInterval = " + forecastInterval + ": will be filled with default[" +
                     DEFAULT_FORECAST_INTERVAL + "] value.");
         forecastInterval =  DEFAULT_FORECAST_INTERVAL;
      }

      if (capRule == null || capRule == CapacityRule.UNKNOWN) {
         logger.warn("capRule = " + capRule + ": will be filled with default[" +
                     DEFAULT_CAPACITY_RULE + "] value.");
         capRule =  DEFAULT_CAPACITY_RULE;
      }

      if (capDetermination == null || capDetermination == CapacityDetermination.UNKNOWN) {
         logger.warn("capDetermination = " + capDetermination + ": will be filled with default[" +
                     DEFAULT_CAPACITY_DETERMINATION + "] value.");
         capDetermination =  DEFAULT_CAPACITY_DETERMINATION;
      }

      if (useHighAvailability == null) {
         logger.warn("useHighAvailability = null: will be filled with default[" +
                     DEFAULT_USE_HIGH_AVAILABILITY + "] value.");
         useHighAvailability =  DEFAULT_USE_HIGH_AVAILABILITY;
      }

      if (usableMaxBuf == null) {
         logger.warn("usableMaxBuf = null: will be filled with default[" +
                     DEFAULT_USABLE_MAX_BUF + "] value.");
         usableMaxBuf =  DEFAULT_USABLE_MAX_BUF;
      }

      // The reservation falls back to RESERVATION, with id 1, whether it was null or an unmatched
      // stored text.
      if (reservation == null || reservation == Reservation.UNKNOWN) {
         logger.warn("reservation = " + reservation + ": will be filled with default[" +
                     DEFAULT_RESERVATION + "] value.");
         reservation =  DEFAULT_RESERVATION;
      }
   }
}
