/*
 * Shows one pager page for each runtime permission the app still lacks, and returns RESULT_OK once
 * none are missing. init builds the list through getUnGrantedPermissions, which reads either a
 * single permission_type code or an extra_permissions list from the launching intent. Each entry
 * is mapped through the two getPermissionRequest overloads into a PermissionModel. Swiping is
 * turned off, so onRequestPermissionsResult moves the pager forward after each grant. After a
 * denial with no rationale, it sends the user to the app's system settings, and onResume finishes
 * once the permission stored in requestPermissionFromSettings has been granted.
 */
package de.melverel.myhandycheck

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import de.melverel.myhandycheck.mvvm.pojo.PermissionModel
import de.melverel.myhandycheck.mvvm.ui.permission.PermissionFragment
import de.melverel.myhandycheck.mvvm.ui.permission.PermissionPagerAdapter
import de.melverel.myhandycheck.views.SwipeDirection
import de.melverel.myhandycheck.views.SwipeDirectionViewPager

class PermissionActivity : AppCompatActivity() {

    /**
     * Set only when the user is sent to the app's settings page; onResume checks this permission
     * on every return and finishes with RESULT_OK once it is granted.
     */
    private var requestPermissionFromSettings: String? = null

    private fun getUnGrantedPermissions(): List<PermissionModel> {
        val permissions = mutableListOf<PermissionModel>()

        // Below API 23 permissions are granted at install time, so the list stays empty and init
        // reports RESULT_OK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return permissions
        }

        // Defaults to -1 when the extra is absent, which falls through to the extra_permissions
        // branch.
        val requestedPermissionType = intent.getIntExtra("permission_type", -1)

        when (requestedPermissionType) {
            0,
            1,
            2,
            3 -> {
                // Code 0 has no case in getPermissionRequest(Int), so it yields null and adds
                // nothing; codes 1 to 3 yield a model only while that permission is still denied.
                val permissionRequest = getPermissionRequest(requestedPermissionType)

                if (permissionRequest != null) {
                    permissions.add(permissionRequest)
                }
            }
            else -> {
                val manifestPermissions = intent.getStringArrayListExtra("extra_permissions")

                if (manifestPermissions != null) {
                    for (permission in manifestPermissions) {
                        // Granted permissions are skipped, and getPermissionRequest returns null
                        // for anything but audio, fine location or camera, so other entries drop
                        // out. Example: [CAMERA, READ_CONTACTS] with camera denied gives a single
                        // camera page.
                        if (ContextCompat.checkSelfPermission(this, permission) !=
                            PackageManager.PERMISSION_GRANTED) {
                            val permissionRequest = getPermissionRequest(permission)

                            if (permissionRequest != null) {
                                permissions.add(permissionRequest)
                            }
                        }
                    }
                }
            }
        }

        return permissions
    }

    private fun init() {
        // Pages change only through setCurrentItem in onRequestPermissionsResult, so the user
        // cannot skip a permission by swiping.
        findViewById<SwipeDirectionViewPager>(R.id.viewPager).setAllowedSwipeDirection(SwipeDirection.NONE)

        val permissions = getUnGrantedPermissions()

        // An empty list means nothing is left to ask for, so the caller receives RESULT_OK.
        if (permissions.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
        }

        findViewById<SwipeDirectionViewPager>(R.id.viewPager).adapter = PermissionPagerAdapter(supportFragmentManager, permissions)
        findViewById<SwipeDirectionViewPager>(R.id.viewPager).offscreenPageLimit = 0
    }

    /**
     * Maps a manifest permission name to the code the other overload uses: audio 1, camera 2, fine
     * location 3. Any other name becomes -1, which returns null.
     */
    fun getPermissionRequest(manifestPermission: String): PermissionModel? {
        return when (manifestPermission) {
            Manifest.permission.RECORD_AUDIO -> getPermissionRequest(1)
            Manifest.permission.ACCESS_FINE_LOCATION -> getPermissionRequest(
                3)
            Manifest.permission.CAMERA -> getPermissionRequest(2)
            else -> getPermissionRequest(-1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permissions)

        init()
    }

    /**
     * First tells the fragment on the current page to show its buttons again, then acts on the
     * outcome of the system dialog.
     */
    @SuppressLint("NewApi")
    override fun onRequestPermissionsResult(requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        (findViewById<SwipeDirectionViewPager>(R.id.viewPager).adapter as? PermissionPagerAdapter)?.getItem(findViewById<SwipeDirectionViewPager>(R.id.viewPager).currentItem)
            .let { permissionFragment ->
                (permissionFragment as PermissionFragment).buttonsShouldVisible()

                // An empty result array comes from an interrupted request; nothing further happens
                // and the page stays as it is.
                if (grantResults.isNotEmpty()) {
                    if (grantResults.contains(PackageManager.PERMISSION_DENIED)) {
                        // No rationale after a denial means the system dialog will not be shown
                        // again, so the only route left is the app's settings page.
                        if (!shouldShowRequestPermissionRationale(permissions.first())) {
                            AlertDialog.Builder(this, R.style.AppTheme_DialogDefault)
                                .setTitle(R.string.permission_title)
                                .setMessage(R.string.permission_message)
                                .setPositiveButton(R.string.title_activity_settings) { _, _ ->
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", packageName, null))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    startActivity(intent)

                                    // Stored so onResume can check it when the user comes back
                                    // from settings; when one request covers several permissions,
                                    // only the last one is tracked.
                                    requestPermissionFromSettings = permissions.last()
                                }
                                .setNegativeButton(R.string.CANCEL) { _, _ ->
                                    finish()
                                }
                                .setCancelable(false)
                                .create()
                                .show()
                        } else {
                            // While a rationale may still be shown, the result is set to cancelled
                            // but the activity stays open on the same page.
                            setResult(Activity.RESULT_CANCELED)
                        }
                    } else {
                        // The list is rebuilt from the current grant state, so the permission just
                        // granted is already excluded; a non-empty list moves the pager one page
                        // forward with animation.
                        if (getUnGrantedPermissions().isNotEmpty()) {
                            findViewById<SwipeDirectionViewPager>(R.id.viewPager).setCurrentItem(findViewById<SwipeDirectionViewPager>(R.id.viewPager).currentItem + 1, true)
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
    }

    override fun onResume() {
        super.onResume()

        // On first start the field is still null, so this check only has an effect after a trip to
        // the settings page.
        requestPermissionFromSettings?.let { permission ->
            if (ContextCompat.checkSelfPermission(this,
                    permission) == PackageManager.PERMISSION_GRANTED) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Returns a PermissionModel for codes 1 to 3 only while that permission is not granted; a
     * granted permission or any other code gives null, which callers treat as nothing to ask for.
     * Each model holds the permission name, its own request code, title and summary string
     * resources, and a short label.
     */
    fun getPermissionRequest(requestCode: Int): PermissionModel? = when (requestCode) {
        3 -> {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION,
                    1919,
                    R.string.permission_location_title,
                    R.string.permission_location_summary,
                    "location")
            } else {
                null
            }
        }
        2 -> {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionModel(Manifest.permission.CAMERA,
                    1920,
                    R.string.permissions_content_dummy_header_perm_camera_title,
                    R.string.permissions_content_dummy_header_perm_camera_content,
                    "camera")
            } else {
                null
            }
        }
        1 -> {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionModel(Manifest.permission.RECORD_AUDIO,
                    1923,
                    R.string.permission_audio_title,
                    R.string.permission_audio_summary,
                    "microphone")
            } else {
                null
            }
        }
        else -> null
    }
}
