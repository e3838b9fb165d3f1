/*
 * Room result shape that loads one test row together with every result, device-condition and
 * price-suggestion row whose test_id equals that test's id. Room fills each list with its own
 * query after reading the embedded test.
 */
package de.melverel.myhandycheck.room.view

import androidx.room.Embedded
import androidx.room.Relation
import de.melverel.myhandycheck.room.entity.DeviceConditionEntity
import de.melverel.myhandycheck.room.entity.PriceSuggestionEntity
import de.melverel.myhandycheck.room.entity.TestEntity
import de.melverel.myhandycheck.room.entity.TestResultEntity

class TestWithResults {
    @Embedded
    var test: TestEntity? = null

    @Relation(parentColumn = "id", entityColumn = "test_id", entity = TestResultEntity::class)
    var testResults: List<TestResultEntity>? = null

    @Relation(parentColumn = "id", entityColumn = "test_id",
        entity = DeviceConditionEntity::class)
    var deviceCondition: List<DeviceConditionEntity>? = null

    @Relation(parentColumn = "id", entityColumn = "test_id",
        entity = PriceSuggestionEntity::class)
    var priceSuggestion: List<PriceSuggestionEntity>? = null
}
