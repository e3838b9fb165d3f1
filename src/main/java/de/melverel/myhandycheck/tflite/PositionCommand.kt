/*
 * Turns detected device bounding boxes into one positioning command for the user. Both entry
 * points return early for zero or several boxes. For a single box they check its top and bottom
 * edges against a vertical band scaled from the view size, and then its horizontal fit in an outer
 * rectangle. Only a box that passes every check yields CMD_PERFECT.
 */
package de.melverel.myhandycheck.tflite

import android.graphics.RectF

object PositionCommand {
    const val CMD_PERFECT = 1
    const val CMD_NO_DEVICE = 2
    const val CMD_GET_FURTHER_AWAY = 3
    const val CMD_GET_CLOSER = 4
    const val CMD_CENTER_PHONE = 5
    const val CMD_DETECTED_MULTIPLE_DEVICES = 6

    /**
     * Fraction of the height reserved above the allowed band in getCommand; the front variant uses
     * 0, so its band starts near the top edge.
     */
    private const val OVERLAY_PERC = 0.4f

    private const val OVERLAY_PERC_FRONT = 0.0f

    private const val WIDTH_PERC = 0.15f
    private const val HEIGHT_PERC_TOP = 0.01f
    private const val HEIGHT_PERC_BOTTOM = 0.005f

    private const val WIDTH_PERC_FRONT = 0.15f
    private const val HEIGHT_PERC_TOP_FRONT = 0.01f
    private const val HEIGHT_PERC_BOTTOM_FRONT = 0.01f

    /**
     * Slack fraction of the height: edges may sit this far inside the band before the user is told
     * to get closer.
     */
    private const val THRESHOLD_PERC = 0.14f

    private const val THRESHOLD_PERC_FRONT = 0.15f

    /**
     * 3 = get further away, 4 = get closer, 5 = center phone, 1 = perfect, 2 = no device,
     * 6 = multiple devices
     */
    fun getCommand(list: List<RectF>, width: Int, height: Int): Int {
        var outerGoodRect: RectF

        when {
            list.isEmpty() -> return CMD_NO_DEVICE
            list.size > 1 -> return CMD_DETECTED_MULTIPLE_DEVICES
            else -> {
                val box = list.first()
                val x1 = width.toFloat()
                val y1 = height.toFloat()

                outerGoodRect = RectF(WIDTH_PERC * x1, (OVERLAY_PERC + HEIGHT_PERC_TOP) * y1,
                        x1 * (1 - WIDTH_PERC), y1 * (1 - HEIGHT_PERC_BOTTOM))

                if (box.top < (OVERLAY_PERC + HEIGHT_PERC_TOP) * y1 || box.bottom > (1 - HEIGHT_PERC_BOTTOM) * y1) {
                    return CMD_GET_FURTHER_AWAY
                } else if (box.top > (OVERLAY_PERC + HEIGHT_PERC_TOP + THRESHOLD_PERC) * y1 ||
                        box.bottom < (1 - (HEIGHT_PERC_BOTTOM + THRESHOLD_PERC)) * y1) {
                    return CMD_GET_CLOSER
                }

                // Vertical edges are already known to be inside the band here, so in practice this
                // decides horizontally: the box must lie within 15%..85% of the width.
                if (!outerGoodRect.contains(box)) {
                    return CMD_CENTER_PHONE
                }
            }
        }
        return CMD_PERFECT
    }

    /**
     * Same decision order as getCommand, but with no overlay offset and front-specific fractions.
     * At height 2000: further away if top < 20 or bottom > 1980; closer if top > 320 or bottom <
     * 1680.
     */
    fun getCommandFront(list: List<RectF>, width: Int, height: Int): Int {
        var outerGoodRect: RectF
        var innerGoodRect: RectF

        when {
            list.isEmpty() -> return CMD_NO_DEVICE
            list.size > 1 -> return CMD_DETECTED_MULTIPLE_DEVICES
            else -> {
                val box = list.first()
                val x1 = width.toFloat()
                val y1 = height.toFloat()

                outerGoodRect = RectF(WIDTH_PERC_FRONT * x1, (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT) * y1,
                        x1 * (1 - WIDTH_PERC_FRONT), y1 * (1 - HEIGHT_PERC_BOTTOM_FRONT))
                innerGoodRect = RectF(x1 * (WIDTH_PERC_FRONT * 2), y1 * (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT + THRESHOLD_PERC_FRONT),
                        x1 * 0.71f, y1 * (1 - (HEIGHT_PERC_TOP_FRONT + THRESHOLD_PERC_FRONT)))

                if (box.top < (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT) * y1 || box.bottom > (1 - HEIGHT_PERC_BOTTOM_FRONT) * y1) {
                    return CMD_GET_FURTHER_AWAY
                } else if (box.top > (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT + THRESHOLD_PERC_FRONT) * y1 ||
                        box.bottom < (1 - (HEIGHT_PERC_TOP_FRONT + THRESHOLD_PERC_FRONT)) * y1) {
                    return CMD_GET_CLOSER
                }

                if (!outerGoodRect.contains(box)) {
                    return CMD_CENTER_PHONE
                }
            }
        }
        return CMD_PERFECT
    }

}
