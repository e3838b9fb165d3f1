/*
 * Brings a Room SQLite database from schema version 1 up to 24, one step per Migration object,
 * each running raw SQL against the SupportSQLiteDatabase it is handed. Room picks the objects
 * whose start and end versions chain from the stored version to the target and calls their migrate
 * methods in that order, so every step may assume the tables left behind by the step before it.
 * Three patterns recur: ALTER TABLE ADD COLUMN, a rebuild (create a _new table, copy rows, drop
 * the old table, rename), and a plain drop-and-recreate that discards every row. Room then
 * compares the resulting tables with the schema it expects, so column names, types, nullability
 * and defaults written here have to match it exactly.
 */
package de.melverel.myhandycheck.room.util

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds the steps as plain vals, so the same instances are shared wherever ALL_MIGRATIONS or a
 * single step is referenced.
 */
object MigrationHelper {
    /**
     * Rebuilds InteractUserEntity to add the nullable phoneNumber and countryCode columns; copied
     * rows get NULL in both.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //InteractUserEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS InteractUserEntity_new (`accountId` INTEGER, `dn` TEXT, `did` INTEGER, `reused` INTEGER, `token` TEXT, `isSkipped` INTEGER NOT NULL, `phoneNumber` TEXT, `countryCode` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            // Unlike most later rebuilds, this copy includes `_id`, so existing rows keep their
            // primary keys and anything referring to them stays valid.
            database.execSQL("INSERT INTO InteractUserEntity_new (`accountId`, `dn`, `did`, `reused`, `token`, `isSkipped`, `_id`) SELECT `accountId`, `dn`, `did`, `reused`, `token`, `isSkipped`, `_id`" + "FROM InteractUserEntity")
            // The drop must come after the copy, or the rows would be lost; the rename must come
            // after the drop, or it would clash with the existing name.
            database.execSQL("DROP TABLE InteractUserEntity")
            database.execSQL("ALTER TABLE InteractUserEntity_new RENAME TO InteractUserEntity")
        }
    }
    /**
     * Adds columns in place, which SQLite allows here because none of them needs a constraint that
     * ADD COLUMN rejects.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        // `colors` is nullable with no default, so every existing DeviceInfoEntity row reads NULL
        // there afterwards.
        override fun migrate(database: SupportSQLiteDatabase) {
            //DeviceInfoEntity
            database.execSQL("ALTER TABLE DeviceInfoEntity ADD COLUMN `colors` TEXT;")

            //DeviceConditionEntity
            database.execSQL("ALTER TABLE DeviceConditionEntity ADD COLUMN `color` TEXT DEFAULT '' NOT NULL;")
            // SQLite refuses to add a NOT NULL column without a non-null default, which is why
            // both condition columns carry one; existing rows end up with color '' and warranty 0.
            database.execSQL("ALTER TABLE DeviceConditionEntity ADD COLUMN `warranty` INTEGER DEFAULT 0 NOT NULL;")
        }
    }
    /**
     * Only creates a new, empty ReferralEntity table; no existing data is touched.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //ReferralEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `ReferralEntity` (" +
                "`url` TEXT NOT NULL, " +
                "`clickTime` INTEGER NOT NULL, " +
                "`installTime` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    val MIGRATION_4_5 = object : Migration(4, 5) {
        // Existing test results get testLocalId -1, since the column is NOT NULL and the default
        // fills old rows.
        override fun migrate(database: SupportSQLiteDatabase) {
            //TestResultEntity
            database.execSQL("ALTER TABLE `TestResultEntity` ADD COLUMN `testLocalId` INTEGER DEFAULT -1 NOT NULL;")
        }
    }
    val MIGRATION_5_6 = object : Migration(5, 6) {
        // Rebuilds OfferEntity to add `buyer`; rows copied from the old table take the column
        // default as their buyer.
        override fun migrate(database: SupportSQLiteDatabase) {
            //OfferEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `OfferEntity_new` (`price` REAL NOT NULL, `cargoPrice` REAL NOT NULL, `dueDate` INTEGER NOT NULL, `testId` INTEGER NOT NULL, `offerId` INTEGER NOT NULL, `buyer` TEXT NOT NULL DEFAULT 'Example Trading', `status` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            // `id` is not copied, so the AUTOINCREMENT key hands out fresh ids and old offer ids
            // are not preserved.
            database.execSQL("INSERT INTO OfferEntity_new (`price`, `cargoPrice`, `dueDate`, `testId`, `offerId`, `status`) SELECT `price`, `cargoPrice`, `dueDate`, `testId`, `offerId`, `status`" + "FROM OfferEntity")
            // Drop happens only after the copy has filled OfferEntity_new.
            database.execSQL("DROP TABLE OfferEntity")
            database.execSQL("ALTER TABLE OfferEntity_new RENAME TO OfferEntity")
        }
    }
    /**
     * Makes offerId unique by first removing duplicates and then adding the index; the order
     * matters because CREATE UNIQUE INDEX fails while duplicates remain.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //OfferEntity
            database.execSQL("DELETE FROM OfferEntity where id NOT IN (SELECT max(id) from OfferEntity GROUP BY offerId)")
            // After this, inserting a second row with an existing offerId violates the index
            // unless the insert handles the conflict.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_OfferEntity_offerId ON OfferEntity (offerId)")
        }
    }
    val MIGRATION_7_8 = object : Migration(7, 8) {
        // Rebuilds PaymentEntity to add `paypal` and `paidOption`; copied rows get the declared
        // defaults for both.
        override fun migrate(database: SupportSQLiteDatabase) {
            //PaymentEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `PaymentEntity_new` (" +
                "`accountHolder` TEXT NOT NULL, " +
                "`iban` TEXT NOT NULL, " +
                "`paypal` TEXT NOT NULL DEFAULT '', " +
                "`paidOption` INTEGER NOT NULL DEFAULT '', " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
            // Only accountHolder and iban are copied, so old ids are dropped and rows are
            // renumbered by AUTOINCREMENT.
            database.execSQL("INSERT INTO PaymentEntity_new (`accountHolder`, `iban`) SELECT `accountHolder`, `iban`" + "FROM PaymentEntity")
            database.execSQL("DROP TABLE PaymentEntity")
            database.execSQL("ALTER TABLE PaymentEntity_new RENAME TO PaymentEntity")
        }
    }
    val MIGRATION_8_9 = object : Migration(8, 9) {
        // Creates an empty AnalyticsEntity table; the 10 to 11 step later rebuilds it with an
        // extra column.
        override fun migrate(database: SupportSQLiteDatabase) {
            //AnalyticsEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsEntity` (" +
                "`eventName` TEXT NOT NULL, " +
                "`eventType` INTEGER NOT NULL, " +
                "`timestamp` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    val MIGRATION_9_10 = object : Migration(9, 10) {
        // Creates an empty AdEntity table; no other table is changed.
        override fun migrate(database: SupportSQLiteDatabase) {
            //Ad
            database.execSQL("CREATE TABLE IF NOT EXISTS `AdEntity` (" +
                "`target` TEXT NOT NULL, " +
                "`reportId` INTEGER NOT NULL, " +
                "`adId` TEXT NOT NULL, " +
                "`idaId` INTEGER NOT NULL, " +
                "`url` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    val MIGRATION_10_11 = object : Migration(10, 11) {
        // Rebuilds AnalyticsEntity to insert `deviceIsOnline` between eventType and timestamp;
        // copied rows take its default.
        override fun migrate(database: SupportSQLiteDatabase) {
            //AnalyticsEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `AnalyticsEntity_new` (" +
                "`eventName` TEXT NOT NULL, " +
                "`eventType` INTEGER NOT NULL, " +
                "`deviceIsOnline` INTEGER NOT NULL DEFAULT '', " +
                "`timestamp` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
            // `id` is not in the column list, so stored events receive new ids in the rebuilt
            // table.
            database.execSQL("INSERT INTO AnalyticsEntity_new (`eventName`, `eventType`, `timestamp`, `status`) SELECT `eventName`, `eventType`, `timestamp`, `status`" + "FROM AnalyticsEntity")
            // Replaces the old table only after every row has been copied into
            // AnalyticsEntity_new.
            database.execSQL("DROP TABLE AnalyticsEntity")
            database.execSQL("ALTER TABLE AnalyticsEntity_new RENAME TO AnalyticsEntity")
        }
    }
    val MIGRATION_11_12 = object : Migration(11, 12) {
        // Creates an empty PriceSuggestionEntity table; price is stored as TEXT, next to a
        // separate unit column.
        override fun migrate(database: SupportSQLiteDatabase) {
            //PriceSuggestionEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `PriceSuggestionEntity` (" +
                "`testId` INTEGER NOT NULL, " +
                "`date` INTEGER NOT NULL, " +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    val MIGRATION_12_13 = object : Migration(12, 13) {
        // Rewrites testId on every DeviceConditionEntity row whose id is above -1, i.e. any id of
        // 0 or more.
        override fun migrate(database: SupportSQLiteDatabase) {
            //Assign every DeviceCondition to the latest test whose status isn't 1903, or to 0 if there is none
            database.execSQL("Update DeviceConditionEntity set testId = CASE WHEN ((Select _id from test where status != 1903 order by _id desc limit 1) IS NOT NULL) THEN ( Select _id from test where status != 1903 order by _id desc limit 1) ELSE 0 END where id > -1")
        }
    }
    /**
     * Creates an empty FeedbackEntity table.
     */
    val MIGRATION_13_14 = object : Migration(13, 14) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //FeedbackEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `FeedbackEntity` (" +
                "`feedback` TEXT NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    /**
     * Creates an empty RetestEntity table holding the ids it links together plus a status.
     */
    val MIGRATION_14_15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //RetestEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `RetestEntity` (" +
                "`testReportId` INTEGER NOT NULL, " +
                "`idaId` INTEGER NOT NULL, " +
                "`testResultId` INTEGER NOT NULL, " +
                "`status` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    val MIGRATION_15_16 = object : Migration(15, 16) {
        // Rebuild that adds `imageContext`; every image copied from the old table gets the default
        // 'camera image'.
        override fun migrate(database: SupportSQLiteDatabase) {
            //ImageEntity
            //Add Image Context to the ImageEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity_new` (`testId` INTEGER NOT NULL, `imageSrc` TEXT NOT NULL, `imageContext` TEXT NOT NULL DEFAULT 'camera image', `status` INTEGER NOT NULL, `idaTestId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            // Copies four data columns but not `id`, so images receive new ids in ImageEntity_new.
            database.execSQL("INSERT INTO ImageEntity_new (`testId`, `imageSrc`, `status`,`idaTestId`)" + "SELECT `testId`, `imageSrc`, `status`, `idaTestId`" + "FROM ImageEntity")
            // The old ImageEntity is dropped only once its rows are in the new table.
            database.execSQL("DROP TABLE ImageEntity")
            database.execSQL("ALTER TABLE ImageEntity_new RENAME TO ImageEntity")
        }
    }
    /**
     * Creates SuggestionEntity with a unique index on suggestionId; the table starts empty.
     */
    val MIGRATION_16_17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //SuggestionEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (" +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`dueDate` INTEGER NOT NULL, " +
                "`testId` INTEGER NOT NULL, " +
                "`buyer` TEXT NOT NULL, " +
                "`offerType` INTEGER NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`suggestionId` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
            // With this index, two rows with the same suggestionId cannot coexist.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_SuggestionEntity_suggestionId` ON `SuggestionEntity` (`suggestionId`)")
        }
    }
    /**
     * Replaces SuggestionEntity by dropping it outright, so every stored suggestion is lost rather
     * than copied.
     */
    val MIGRATION_17_18 = object : Migration(17, 18) {
        // Dropping the table also drops index_SuggestionEntity_suggestionId, and the new layout
        // has neither suggestionId nor dueDate and no index.
        override fun migrate(database: SupportSQLiteDatabase) {
            //SuggestionEntity
            //Drop SuggestionTable
            database.execSQL("DROP TABLE `SuggestionEntity`")
            database.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (" +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`testId` INTEGER NOT NULL, " +
                "`buyer` TEXT NOT NULL, " +
                "`offerType` INTEGER NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    /**
     * Rebuild that adds the nullable `fileId` column to ImageEntity.
     */
    val MIGRATION_18_19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //ImageEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity_new` (" +
                "`testId` INTEGER NOT NULL, " +
                "`imageSrc` TEXT NOT NULL, " +
                "`imageContext` TEXT NOT NULL DEFAULT 'camera image', " +
                "`fileId` TEXT, " +
                "`status` INTEGER NOT NULL, " +
                "`idaTestId` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
            // `fileId` is not copied, so existing images get NULL there; `id` is left out too, so
            // ids are renumbered.
            database.execSQL("INSERT INTO ImageEntity_new (`testId`, `imageSrc`, `imageContext`, `status`,`idaTestId`)" + "SELECT `testId`, `imageSrc`, `imageContext`, `status`, `idaTestId`" + "FROM ImageEntity")
            database.execSQL("DROP TABLE ImageEntity")
            // The rename gives the rebuilt table the name the rest of the code queries.
            database.execSQL("ALTER TABLE ImageEntity_new RENAME TO ImageEntity")
        }
    }
    /**
     * Again drops SuggestionEntity and recreates it, now with a `details` column; all existing
     * suggestions are discarded.
     */
    val MIGRATION_19_20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //SuggestionEntity
            //Drop SuggestionTable
            database.execSQL("DROP TABLE `SuggestionEntity`")
            // Same columns as the 17 to 18 layout plus `details`, placed before `link`.
            database.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (" +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`testId` INTEGER NOT NULL, " +
                "`buyer` TEXT NOT NULL, " +
                "`offerType` INTEGER NOT NULL, " +
                "`details` TEXT NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    /**
     * Rebuilds ImageEntity with the same column list as the 18 to 19 step.
     */
    val MIGRATION_20_21 = object : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //ImageEntity
            database.execSQL("CREATE TABLE IF NOT EXISTS `ImageEntity_new` (" +
                "`testId` INTEGER NOT NULL, " +
                "`imageSrc` TEXT NOT NULL, " +
                "`imageContext` TEXT NOT NULL DEFAULT 'camera image', " +
                "`fileId` TEXT, " +
                "`status` INTEGER NOT NULL, " +
                "`idaTestId` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
            // All columns except `id` are copied, so existing rows keep their values and ids are
            // renumbered.
            database.execSQL("INSERT INTO ImageEntity_new (`testId`, `imageSrc`, `imageContext`, `fileId`, `status`,`idaTestId`)" + "SELECT `testId`, `imageSrc`, `imageContext`, `fileId`, `status`, `idaTestId`" + "FROM ImageEntity")
            // Drop only after the full copy, including fileId, into ImageEntity_new.
            database.execSQL("DROP TABLE ImageEntity")
            database.execSQL("ALTER TABLE ImageEntity_new RENAME TO ImageEntity")
        }
    }
    /**
     * Drop-and-recreate of SuggestionEntity that adds `grade` and `selected`; stored rows are not
     * kept.
     */
    val MIGRATION_21_22 = object : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //SuggestionEntity
            //Drop SuggestionTable
            database.execSQL("DROP TABLE `SuggestionEntity`")
            // Both new columns are NOT NULL with no default, so every insert into this table must
            // supply them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (" +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`testId` INTEGER NOT NULL, " +
                "`buyer` TEXT NOT NULL, " +
                "`offerType` INTEGER NOT NULL, " +
                "`details` TEXT NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`grade` INTEGER NOT NULL, " +
                "`selected` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    /**
     * Drop-and-recreate of SuggestionEntity that adds a NOT NULL `color`; rows from version 22 are
     * discarded.
     */
    val MIGRATION_22_23 = object : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //SuggestionEntity
            //Drop SuggestionTable
            database.execSQL("DROP TABLE `SuggestionEntity`")
            database.execSQL("CREATE TABLE IF NOT EXISTS `SuggestionEntity` (" +
                "`price` TEXT NOT NULL, " +
                "`unit` TEXT NOT NULL, " +
                "`testId` INTEGER NOT NULL, " +
                "`buyer` TEXT NOT NULL, " +
                "`offerType` INTEGER NOT NULL, " +
                "`details` TEXT NOT NULL, " +
                "`link` TEXT NOT NULL, " +
                "`grade` INTEGER NOT NULL, " +
                "`color` TEXT NOT NULL, " +
                "`selected` INTEGER NOT NULL, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }
    /**
     * Replaces `batteryLevel` by dropping it, so all recorded samples are lost; DROP TABLE without
     * IF EXISTS requires the table to exist at version 23.
     */
    val MIGRATION_23_24 = object : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            //BatteryLevelEntity
            //Drop batteryLevelTable
            database.execSQL("DROP TABLE `batteryLevel`")
            // Apart from `timestamp` and `id`, every measurement column is nullable, so a sample
            // may carry only some readings.
            database.execSQL("CREATE TABLE IF NOT EXISTS `batteryLevel` (" +
                "`timestamp` INTEGER NOT NULL, " +
                "`battery_level` REAL, " +
                "`battery_temperature` REAL, " +
                "`cpu_cycle` INTEGER, " +
                "`cpu_times` INTEGER, " +
                "`gpu_cycle` INTEGER, " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" +
                ")")
        }
    }

    /**
     * Each step ends at the version where the next begins, giving one unbroken chain from 1 to 24;
     * a stored version of 20, for example, runs 20_21, 21_22, 22_23 and 23_24 in that order. A new
     * step must be appended here as well as declared, or Room cannot find a path to the new
     * version.
     */
    val ALL_MIGRATIONS = arrayOf(
        MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
        MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9,
        MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12,
        MIGRATION_12_13, MIGRATION_13_14, MIGRATION_14_15,
        MIGRATION_15_16, MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19,
        MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23, MIGRATION_23_24
    )
}
