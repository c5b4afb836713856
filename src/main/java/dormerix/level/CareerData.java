/*
 * Holds the player's career progress in static fields, rebuilt to defaults by resetProgress and
 * stored under the "UserCareer" record by saveCareer and loadCareer. Both methods walk the fields
 * in the same fixed order, so a field added to one must be added at the same place in the other.
 * That order is five header ints, five ints for each of the 45 records, 11 unlocked flags, 11
 * upgrade levels and three trailing ints, 987 bytes in all. Power-up getters turn an upgrade level
 * into a value by indexing five-entry tables, with one upgrade slot per power-up.
 */
package dormerix.level;

import dormerix.core.Log;
import dormerix.system.RecordStore;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CareerData {
   /**
    * Sized 45 to match the fixed loops in resetProgress, loadCareer and saveCareer; its slots stay
    * null until resetProgress fills them.
    */
   public static CareerRecord[] records = new CareerRecord[45];
   private static int level;
   private static int wins;
   private static int losses;
   private static int rank;
   public static boolean[] unlocked = new boolean[11];
   /**
    * One level per upgrade slot: slot 0 drives magnet duration and range, 1 score multiplier, 2
    * snail, 3 extra time, 4 rocket, 5 shrink, 6 grow and 7 impact shield.
    */
   private static int[] upgradeLevels = new int[11];
   private static int[] magnetDurations = new int[]{7000, 9000, 11000, 13000, 16000};
   private static int[] magnetRanges = new int[]{1, 2, 3, 4, 5};
   private static int[] scoreMultiplierDurations = new int[]{7000, 9000, 11000, 13000, 16000};
   private static int[] snailDurations;
   private static int[] extraTimeSeconds;
   private static int[] rocketDurations;
   private static int[] shrinkPercents;
   private static int[] growPercents;
   private static int[] impactShieldDurations;
   public static int survivalTopScore;
   private static int totalDistance;
   public static int timeAttackTopScore;
   public static int selectedCar;

   static {
      snailDurations = new int[]{7000, 9000, 11000, 13000, 16000};
      extraTimeSeconds = new int[]{2, 4, 6, 8, 10};
      rocketDurations = new int[]{7000, 9000, 11000, 13000, 16000};
      shrinkPercents = new int[]{20, 30, 40, 50, 60};
      growPercents = new int[]{20, 30, 40, 50, 60};
      impactShieldDurations = new int[]{7000, 9000, 11000, 13000, 16000};
      selectedCar = 0;
   }

   /**
    * Upgrade levels start at 2, so getMagnetDuration() returns 11000 on a new career. Tables have
    * 5 entries, so stored levels must stay within 0 to 4.
    */
   public static void resetProgress() {
      rank = 0;
      wins = 0;
      losses = 0;
      level = 1;
      survivalTopScore = 0;
      totalDistance = 0;
      timeAttackTopScore = 0;
      selectedCar = 0;
      if (records == null) {
         records = new CareerRecord[45];
      }

      // Each slot gets a new CareerRecord so loadCareer can write into records[index] fields
      // without null checks.
      for (int index = 0; index < 45; ++index) {
         records[index] = new CareerRecord();
      }

      for (int index = 0; index < unlocked.length; ++index) {
         unlocked[index] = false;
      }

      for (int index = 0; index < upgradeLevels.length; ++index) {
         upgradeLevels[index] = 2;
      }
   }

   public static void loadCareer() {
      // Resetting first means a missing store, an empty stream or a failed read all leave a fresh
      // career.
      resetProgress();
      RecordStore store;
      if ((store = RecordStore.openForRead("UserCareer")) == null) {
         return;
      }

      try {
         DataInputStream stream;
         if ((stream = store.getInputStream()) != null && stream.available() > 0) {
            level = stream.readInt();
            rank = stream.readInt();
            wins = stream.readInt();
            losses = stream.readInt();
            selectedCar = stream.readInt();

            // Each record is read as wins, bestScore and three stars, the same order saveCareer
            // writes them in.
            for (int index = 0; index < 45; ++index) {
               records[index].wins = stream.readInt();
               records[index].bestScore = stream.readInt();
               records[index].stars[0] = stream.readInt();
               records[index].stars[1] = stream.readInt();
               records[index].stars[2] = stream.readInt();
            }

            for (int index = 0; index < unlocked.length; ++index) {
               unlocked[index] = stream.readBoolean();
            }

            for (int index = 0; index < upgradeLevels.length; ++index) {
               upgradeLevels[index] = stream.readInt();
            }

            survivalTopScore = stream.readInt();
            totalDistance = stream.readInt();
            timeAttackTopScore = stream.readInt();
         }

         store.close();
      } catch (Exception ex) {
         // A short or corrupt stream, for example one ending before the trailing ints, throws here
         // and drops every value read so far.
         resetProgress();
      }
   }

   public static void saveCareer() {
      // records[0] stays null until resetProgress has run, so nothing is written for a career that
      // was never set up or loaded.
      if (records == null || records[0] == null) {
         return;
      }

      RecordStore store;
      if ((store = RecordStore.openForWrite("UserCareer")) == null) {
         return;
      }

      try {
         DataOutputStream stream;
         (stream = store.getOutputStream()).writeInt(level);
         stream.writeInt(rank);
         stream.writeInt(wins);
         stream.writeInt(losses);
         stream.writeInt(selectedCar);

         for (int index = 0; index < 45; ++index) {
            stream.writeInt(records[index].wins);
            stream.writeInt(records[index].bestScore);
            stream.writeInt(records[index].stars[0]);
            stream.writeInt(records[index].stars[1]);
            stream.writeInt(records[index].stars[2]);
         }

         for (int index = 0; index < unlocked.length; ++index) {
            stream.writeBoolean(unlocked[index]);
         }

         for (int index = 0; index < upgradeLevels.length; ++index) {
            stream.writeInt(upgradeLevels[index]);
         }

         stream.writeInt(survivalTopScore);
         stream.writeInt(totalDistance);
         stream.writeInt(timeAttackTopScore);
         store.close();
      } catch (IOException ex) {
         // A write failure is logged and not passed on to the caller.
         Log.write(8, "Career could not be saved");
         return;
      }
   }

   public static void setLevel(int newLevel) {
      level = newLevel;
   }

   public static int getLevel() {
      return level;
   }

   public static int getMagnetDuration() {
      // Magnet duration and range share slot 0, so one upgrade raises both; at the starting level
      // 2 they give 11000 and 3.
      return magnetDurations[upgradeLevels[0]];
   }

   public static int getMagnetRange() {
      return magnetRanges[upgradeLevels[0]];
   }

   public static int getScoreMultiplierDuration() {
      return scoreMultiplierDurations[upgradeLevels[1]];
   }

   public static int getSnailDuration() {
      return snailDurations[upgradeLevels[2]];
   }

   public static int getRocketDuration() {
      // Rocket reads slot 4, one past the extra-time slot.
      return rocketDurations[upgradeLevels[4]];
   }

   public static int getShrinkPercent() {
      return shrinkPercents[upgradeLevels[5]];
   }

   public static int getGrowPercent() {
      return growPercents[upgradeLevels[6]];
   }

   public static int getImpactShieldDuration() {
      return impactShieldDurations[upgradeLevels[7]];
   }

   /**
    * Extra time reads upgrade slot 3, which sits between the snail and rocket slots.
    */
   public static int getExtraTimeSeconds() {
      return extraTimeSeconds[upgradeLevels[3]];
   }
}
