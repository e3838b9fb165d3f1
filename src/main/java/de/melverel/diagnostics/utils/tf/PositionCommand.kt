/*
 * Maps the boxes found for a device in an image of the given width and height to one CMD_ code
 * that tells the user how to move the phone. Each method returns early for zero or several boxes.
 * Otherwise it derives a target area and two inner threshold lines from fixed fractions of the
 * image size, then tests the single box against them in a fixed order.
 */
package de.melverel.diagnostics.utils.tf

import android.graphics.RectF

object PositionCommand {
	
	private const val OVERLAY_PERC = 0.1f
	private const val HEIGHT_PERC_TOP = 0.2f
	private const val HEIGHT_PERC_BOTTOM = 0.005f
	private const val WIDTH_PERC = 0.15f
	private const val THRESHOLD_PERC = 0.14f
	
	private const val OVERLAY_PERC_FRONT = 0.00f
	private const val HEIGHT_PERC_TOP_FRONT = 0.01f
	private const val HEIGHT_PERC_BOTTOM_FRONT = 0.01f
	private const val WIDTH_PERC_FRONT = 0.15f
	private const val THRESHOLD_PERC_FRONT = 0.15f
	
	const val CMD_PERFECT               = 1
	const val CMD_NO_DEVICE             = 2
	const val CMD_GET_FURTHER_AWAY      = 3
	const val CMD_GET_CLOSER            = 4
	const val CMD_CENTER_PHONE          = 5
	const val CMD_DETECTED_MULTIPLE_DEVICES = 6
	
	/**
	 * Example with a 1000 by 1000 image: the area spans x 150 to 850 and y 300 to 995, and the
	 * thresholds sit at y 440 and 855, so a box with top between 300 and 440, bottom between 855
	 * and 995 and sides within 150 to 850 yields CMD_PERFECT.
	 */
	fun getCommand(list: List<RectF>, width: Int, height: Int) : Int {
		if (list.isEmpty()) return CMD_NO_DEVICE
		if (list.size > 1) return CMD_DETECTED_MULTIPLE_DEVICES
		val rect = list.first()
		
		val w = width.toFloat()
		val h = height.toFloat()
		
		// Overlays for the user to align the phone
		val areaTop = (h * (OVERLAY_PERC + HEIGHT_PERC_TOP))
		
		val areaBottom = (h * (1 - HEIGHT_PERC_BOTTOM))
		val area = RectF(w * WIDTH_PERC, areaTop, w * (1-WIDTH_PERC), areaBottom)
		
		// The device must reach beyond these lines, otherwise it is too far away
		val thresholdTop = (h * (OVERLAY_PERC + HEIGHT_PERC_TOP + THRESHOLD_PERC))
		val thresholdBottom = (h * (1 - HEIGHT_PERC_BOTTOM - THRESHOLD_PERC))
		
		// Order matters: leaving the area vertically is checked before the threshold test, and
		// horizontal placement only in the containment step, so a box that is tall enough but off
		// to one side gives CMD_CENTER_PHONE.
		return when {
			rect.top < areaTop                   -> CMD_GET_FURTHER_AWAY
			rect.bottom > areaBottom                   -> CMD_GET_FURTHER_AWAY
			rect.top > thresholdTop        ||
			rect.bottom < thresholdBottom       -> CMD_GET_CLOSER
			area.contains(rect)                      -> CMD_PERFECT
			else                                     -> CMD_CENTER_PHONE
		}
	}

	/**
	 * Same decision as getCommand but with the _FRONT fractions; for an image 1000 pixels high the
	 * area spans y 10 to 990 and the thresholds sit at 160 and 840.
	 */
	fun getCommandFront(list: List<RectF>, width: Int, height: Int) : Int {
		if (list.isEmpty()) return CMD_NO_DEVICE
		if (list.size > 1) return CMD_DETECTED_MULTIPLE_DEVICES
		val rect = list.first()

		val w = width.toFloat()
		val h = height.toFloat()

		// Overlays for the user to align the phone
		val areaTop = (h * (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT))

		val areaBottom = (h * (1 - HEIGHT_PERC_BOTTOM_FRONT))
		val area = RectF(w * WIDTH_PERC_FRONT, areaTop, w * (1-WIDTH_PERC_FRONT), areaBottom)

		// The device must reach beyond these lines, otherwise it is too far away
		val thresholdTop = (h * (OVERLAY_PERC_FRONT + HEIGHT_PERC_TOP_FRONT + THRESHOLD_PERC_FRONT))
		val thresholdBottom = (h * (1 - HEIGHT_PERC_BOTTOM_FRONT - THRESHOLD_PERC_FRONT))
		val threshold = RectF(WIDTH_PERC_FRONT * 2 * w, thresholdTop, w * 0.71f, thresholdBottom)

		return when {
			rect.top < areaTop                   -> CMD_GET_FURTHER_AWAY
			rect.bottom > areaBottom                   -> CMD_GET_FURTHER_AWAY
			rect.top > thresholdTop        ||
					rect.bottom < thresholdBottom       -> CMD_GET_CLOSER
			area.contains(rect)                      -> CMD_PERFECT
			else                                     -> CMD_CENTER_PHONE
		}
	}
	
}
