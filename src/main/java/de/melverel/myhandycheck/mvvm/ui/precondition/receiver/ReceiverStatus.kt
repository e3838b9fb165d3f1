/*
 * Mutable holder that the receivers write to report precondition outcomes: 2 for met, 0 otherwise.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver

class ReceiverStatus {
    var isGPSReceiverStatusChanged: Int = 0
    var isSimReceiverStatusChanged: Int = 0
    var isWifiReceiverStatusChanged: Int = 0
    var isNetworkReceiverStatusChanged: Int = 0
    var isBluetoothStatusChanged: Int = 0
}
