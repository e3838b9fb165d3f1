/*
 * Drives the headset test screen: the user plugs in a headset, listens to spoken digits and types
 * the three digits heard on an on-screen keypad. runTest builds a HeadsetTestRunner and shows
 * instructions, and only the tap on the instruction button starts the base procedure and the
 * runner. The runner then reports its phase through onProgressUpdate ids 1 to 3, which switch the
 * UI to the plug, listen and verify layouts. Keypad taps append digits to a disabled field, and a
 * text watcher hands the entry to the runner once it is three digits long. The runner field is
 * shared with the base class, and cleanUp clears it so the next run starts over.
 */
package de.melverel.diagnostics.tests

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import de.melverel.diagnostics.testrunner.HeadsetTestRunner
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ButtonDefault

class HeadsetProcedure : BaseTestProcedure() {

   override val headerImageResource:Int get() {
      return R.drawable.ic_illus_headset_plug
   }

   override fun getAnalyticsName(): String
      = "test_headset"

   // 1 = plug in headset, 2 = listen, 3 = enter the heard numbers
   override fun onProgressUpdate(id: Int, result: Int) {
      // Ids outside 1 to 3 are ignored, and result plays no part in choosing a phase.
      when (id) {
         1 -> {
            changeUIPlug()
         }
         2 -> {
            changeUIListen()
         }
         3 -> {
            changeUIVerify()
         }
      }
   }

   private fun addText(txt: EditText, value: Int) {
      // Caps the entry at three digits: with "12" a tap on 5 gives "125", and further taps are
      // dropped until a digit is deleted. Setting the text fires the watcher added in
      // changeUIVerify, which verifies on reaching three.
      if (txt.text.length < 3) {
         txt.setText(txt.text.toString() + value)
      }
   }

   override fun runTest() {
      // runner is null on the first run and after cleanUp, so a new runner is built and the
      // instructions are shown; otherwise the existing runner is restarted without instructions.
      val r = runner
      if (r == null) {
         // If gui or its application context is null, no runner is made and nothing starts, though
         // the skip button below is still shown.
         val context = gui?.applicationContext
         if (context != null) {
            runner = HeadsetTestRunner(this, context)

            sendAnalytics("screen_view", "${analyticsName}_start")

            showInstructions(R.string.HEADSET_TEST_INSTRUCTIONS, R.drawable.ic_illus_headset_instruction, R.string.lets_go, object:View.OnClickListener{
               override fun onClick(v: View?) {
                  startTest()
               }
            })
         }
      } else {
         (r as HeadsetTestRunner).restart()
      }

      btnSkip?.visibility = View.VISIBLE
   }

   private fun startTest() {
      // Base setup runs here, after the user dismisses the instructions, and always before the
      // runner starts.
      super.runTest()
      runner?.run()
   }

   /**
    * Forwards the speech-completion callback to the runner; the safe cast drops it when there is
    * no runner or it is another type.
    */
   override fun speakFinished(id: String) {
      (runner as? HeadsetTestRunner)?.speakFinished(id)
   }

   private fun changeUIPlug() {
      sendAnalytics("screen_view", "${analyticsName}_plug")

      // Reached both for id 1 and from the verify screen's repeat button, so the reset runs before
      // prepareUI rebuilds the view.
      resetGUIAfterCustomLayout()

      prepareUI()

      onFullScreenNeeded(true)
   }

   private fun changeUIListen() {
      headerImage?.setImageResource(R.drawable.ic_illus_headset_listen)

      // The string resource id is also kept in the view's tag, a pattern repeated for every text
      // set in this class.
      testName.setText(R.string.HEADSET_TEST_RUNNING_INFO)
      testName.tag = R.string.HEADSET_TEST_RUNNING_INFO
   }

   private fun changeUIVerify() {
      // Without an activity there are no views to build, so the phase is skipped without any
      // message.
      val context = gui ?: return

      sendAnalytics("screen_view", "${analyticsName}_input")

      resetGUIAfterCustomLayout()

      test.testContainer.removeAllViews()

      // The container is passed as parent only for layout params; false leaves the layout
      // unattached, and the activity-wide findViewById lookups below find its views only once it
      // is in the activity's view tree.
      val ly = LayoutInflater.from(context)
            .inflate(R.layout.headset_speaker_feedback_layout, test.testContainer, false)

      setUpGUIForCustomLayout(ly as LinearLayout)

      val txt = context.findViewById<EditText>(R.id.edt_ext_speaker)

      context.findViewById<View>(R.id.ext_speaker_num_pad).visibility = View.VISIBLE
      context.findViewById<View>(R.id.headset_feedback_img_layout).visibility = View.GONE
      context.findViewById<View>(R.id.txt_mic_feedback_title).visibility = View.VISIBLE
      context.findViewById<TextView>(R.id.txt_mic_feedback_title).setText(R.string.HEADSET_TEST_ENTER_NUMBERS)
      context.findViewById<TextView>(R.id.txt_mic_feedback_title).tag = R.string.HEADSET_TEST_ENTER_NUMBERS
      context.findViewById<View>(R.id.rel_mic_input).visibility = View.VISIBLE

      // Disabled so typing is impossible; digits arrive only through the keypad, which keeps the
      // three-digit cap in addText.
      txt.isEnabled = false

      onFullScreenNeeded(true)

      // This button logs a skip event and opens the skip dialog rather than moving on.
      context.findViewById<View>(R.id.btn_headset_continue).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            sendAnalytics("button", "${analyticsName}_skip")
            showSkipDialog()
         }
      })

      context.findViewById<View>(R.id.btn_headset_repeat).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            // Repeating requires a plugged headset: the UI goes back through plug and listen, in
            // that order, before repeatTest; otherwise an error shows the instructions text.
            if ((runner as HeadsetTestRunner).isHeadsetPlugged()) {
               changeUIPlug()
               changeUIListen()
               repeatTest()
            }
            else {
               onError(R.string.HEADSET_TEST_INSTRUCTIONS)
            }
         }
      })

      handleClicks(txt)

      // verify as soon as three digits have been entered
      txt.addTextChangedListener(object : TextWatcher {
         override fun afterTextChanged(s: Editable?) {
            // Fires on every change, including deletions, so deleting from three digits and
            // retyping one verifies again; shorter entries never reach the runner.
            if (s != null && s.length == 3) {
               (runner as HeadsetTestRunner).verify(txt.text.toString())
            }
         }

         override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

         override fun onTextChanged(s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int) {
         }
      })
   }

   /**
    * Wires the ten digit keys to addText and the delete key to remove the last character; does
    * nothing if gui is null.
    */
   private fun handleClicks(txt: EditText) {
      val context = gui ?: return
      context.findViewById<View>(R.id.key0).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 0)
         }
      })

      context.findViewById<View>(R.id.key1).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 1)
         }
      })

      context.findViewById<View>(R.id.key2).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 2)
         }
      })

      context.findViewById<View>(R.id.key3).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 3)
         }
      })

      context.findViewById<View>(R.id.key4).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 4)
         }
      })

      context.findViewById<View>(R.id.key5).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 5)
         }
      })

      context.findViewById<View>(R.id.key6).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 6)
         }
      })

      context.findViewById<View>(R.id.key7).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 7)
         }
      })

      context.findViewById<View>(R.id.key8).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 8)
         }
      })

      context.findViewById<View>(R.id.key9).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            addText(txt, 9)
         }
      })

      context.findViewById<View>(R.id.img_del_ext_speaker).setOnClickListener(object : View.OnClickListener {
         override fun onClick(v: View) {
            val length = txt.text.length
            if (length > 0) {
               // Removes the last character, so "125" becomes "12"; an empty field is left
               // untouched.
               txt.text = txt.text.delete(length - 1, length)
            }
         }
      })
   }

   override fun testFailed() {
      // A failed run is reported to the base class as a skip with true passed.
      skipTest(true)
   }

   override fun getTestImgIconId(): Int {
      return R.drawable.ic_illus_headset_instruction
   }

   override fun cleanUp() {
      super.cleanUp()
      // Clearing runner makes the next runTest build a fresh runner and show the instructions
      // again instead of restarting.
      runner = null
      btnSkip?.visibility = View.GONE
   }

   override val testNameResource: Int
      get() = R.string.HEADSET_TEST_INSTRUCTION_MESSAGE

   override fun testTimedOut() {
      val context = gui ?: return
      // Both branches show a message, hide the back control if present and reveal the repeat and
      // continue buttons, but differ in which button restarts: here the repeat button restarts the
      // runner and the one labelled yes opens the skip dialog.
      if ((runner as HeadsetTestRunner).isPlugStatus()) {
         val instructionTitle = context.findViewById<TextView>(R.id.txt_test_message)
         instructionTitle.setText(R.string.HEADSET_TEST_FEEDBACK_SCREEN_TITLE)
         instructionTitle.visibility = View.VISIBLE
         val btnRepeat = context.findViewById<ButtonDefault>(R.id.btn_repeat_test)
         val btnContinue = context.findViewById<ButtonDefault>(R.id.btn_hw_continue)
         context.findViewById<FrameLayout>(R.id.btn_back_hardware)?.visibility = View.GONE

         btnRepeat.visibility = View.VISIBLE
         btnContinue.visibility = View.VISIBLE

         btnRepeat.setText(R.string.HEADSET_TEST_REPEAT)
         btnRepeat.tag = R.string.HEADSET_TEST_REPEAT
         btnContinue.setText(R.string.YES)
         btnContinue.tag = R.string.YES
         btnRepeat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               (runner as HeadsetTestRunner).restart()
            }
         })

         btnContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               showSkipDialog()
            }
         })
      }
      else {
         // In this branch the roles are swapped: the continue button, labelled with the timeout
         // yes text, restarts the runner, and the repeat button, labelled no, opens the skip
         // dialog.
         val instructionTitle = context.findViewById<TextView>(R.id.txt_test_message)
         instructionTitle.setText(R.string.HEADSET_TEST_PLUG_TIMEOUT)
         instructionTitle.visibility = View.VISIBLE
         val btnContinue = context.findViewById<ButtonDefault>(R.id.btn_hw_continue)
         val btnRepeat = context.findViewById<ButtonDefault>(R.id.btn_repeat_test)
         context.findViewById<FrameLayout>(R.id.btn_back_hardware)?.visibility = View.GONE

         btnContinue.visibility = View.VISIBLE
         btnRepeat.visibility = View.VISIBLE

         btnContinue.setText(R.string.headset_timeout_yes)
         btnContinue.tag = R.string.headset_timeout_yes
         btnRepeat.setText(R.string.NO)
         btnRepeat.tag = R.string.NO
         btnContinue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               (runner as HeadsetTestRunner).restart()
            }
         })

         btnRepeat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               showSkipDialog()
            }
         })
      }

      // The cast requires the central icon view to be an ImageView, which then shows the generic
      // timeout illustration in both branches.
      context.findViewById<View>(R.id.img_test_central_icon).let {
         it as ImageView
      }.setImageResource(R.drawable.ic_illus_timeout_generic)
   }
}
