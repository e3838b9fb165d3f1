/*
 * Declares the Room database: the annotation lists the entity classes that become its tables and
 * the schema version, and the abstract class exposes one accessor per DAO interface. Room's
 * annotation processor generates the concrete subclass and every DAO implementation. Callers build
 * an instance through Room's database builder and reach all tables through these accessors, so
 * DAOs taken from the same instance share one SQLite database and one schema. A DAO can only query
 * tables whose entities appear in the list below.
 */
package de.melverel.myhandycheck.room

import androidx.room.Database
import androidx.room.RoomDatabase

import de.melverel.myhandycheck.mvvm.db.dao.PreconditionDao
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.room.battery.BatteryLevel
import de.melverel.myhandycheck.room.battery.BatteryLevelDao
import de.melverel.myhandycheck.room.dao.AdDao
import de.melverel.myhandycheck.room.dao.AnalyticsDao
import de.melverel.myhandycheck.room.dao.DeviceConditionDao
import de.melverel.myhandycheck.room.dao.DeviceInfoDao
import de.melverel.myhandycheck.room.dao.FCMTokenDao
import de.melverel.myhandycheck.room.dao.FeedbackDao
import de.melverel.myhandycheck.room.dao.ImageDao
import de.melverel.myhandycheck.room.dao.InteractUserDao
import de.melverel.myhandycheck.room.dao.OfferDao
import de.melverel.myhandycheck.room.dao.PaymentDao
import de.melverel.myhandycheck.room.dao.PersonalInformationDao
import de.melverel.myhandycheck.room.dao.PriceSuggestionDao
import de.melverel.myhandycheck.room.dao.ReferralDao
import de.melverel.myhandycheck.room.dao.RetestDao
import de.melverel.myhandycheck.room.dao.SMSCodeDao
import de.melverel.myhandycheck.room.dao.SuggestionDao
import de.melverel.myhandycheck.room.dao.TestDao
import de.melverel.myhandycheck.room.dao.TestResultDao
import de.melverel.myhandycheck.room.entity.AdEntity
import de.melverel.myhandycheck.room.entity.AnalyticsEntity
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.DeviceInfoEntity
import de.melverel.myhandycheck.room.entity.FCMTokenEntity
import de.melverel.myhandycheck.room.entity.FeedbackEntity
import de.melverel.myhandycheck.room.entity.ImageEntity
import de.melverel.myhandycheck.room.entity.InteractUserEntity
import de.melverel.myhandycheck.room.entity.OfferEntity
import de.melverel.myhandycheck.room.entity.PaymentEntity
import de.melverel.myhandycheck.room.entity.PersonalInformationEntity
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity
import de.melverel.myhandycheck.room.entity.ReferralEntity
import de.melverel.myhandycheck.room.entity.RetestEntity
import de.melverel.myhandycheck.room.entity.SMSCodeEntity
import de.melverel.myhandycheck.room.entity.SuggestionEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity

/**
 * Each class in entities becomes one table, and Room reports at compile time any DAO query that
 * names a table not backed by a listed entity. The version must be raised whenever this list or
 * any entity's columns change. Otherwise, opening an existing on-device database fails Room's
 * schema identity check, unless the builder supplies a migration or destructive fallback.
 * exportSchema = false stops Room from writing a schema JSON file, so there is no exported record
 * of earlier versions to check migrations against.
 */
@Database(
    entities = [AdEntity::class,
        AnalyticsEntity::class,
        PaymentEntity::class,
        PersonalInformationEntity::class,
        DeviceConditionEntity::class,
        DeviceInfoEntity::class,
        FeedbackEntity::class,
        FCMTokenEntity::class,
        OfferEntity::class,
        ImageEntity::class,
        ReferralEntity::class,
        TestEntity::class,
        SMSCodeEntity::class,
        InteractUserEntity::class,
        SuggestionEntity::class,
        TestResultEntity::class,
        PriceSuggestionEntity::class,
        BatteryLevel::class,
        RetestEntity::class,
        PreconditionEntity::class],
    version = 8,
    exportSchema = false,
)

/**
 * Abstract because Room generates the implementation. Each abstract method returns the generated
 * DAO for that interface, created by Room and tied to this database instance. The order of the
 * accessors has no effect on the schema.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun testDao(): TestDao
    abstract fun testResultDao(): TestResultDao
    abstract fun personalInformationDao(): PersonalInformationDao
    abstract fun paymentDao(): PaymentDao
    abstract fun adDao(): AdDao
    abstract fun smsCodeDao(): SMSCodeDao
    abstract fun offerDao(): OfferDao
    abstract fun deviceInfoDao(): DeviceInfoDao
    abstract fun deviceConditionDao(): DeviceConditionDao
    abstract fun referralDao(): ReferralDao
    abstract fun feedbackDao(): FeedbackDao
    abstract fun priceSuggestionDao(): PriceSuggestionDao
    abstract fun analyticsDao(): AnalyticsDao
    abstract fun fcmTokenDao(): FCMTokenDao
    abstract fun imageDao(): ImageDao
    abstract fun interactUserDao(): InteractUserDao
    abstract fun suggestionDao(): SuggestionDao
    abstract fun batteryLevelDao(): BatteryLevelDao
    abstract fun preconditionDao(): PreconditionDao
    abstract fun retestDao(): RetestDao
}
