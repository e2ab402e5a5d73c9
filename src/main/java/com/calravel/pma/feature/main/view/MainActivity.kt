package com.calravel.pma.feature.main.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import com.calravel.App
import com.calravel.R
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.core.navigation.Navigator
import com.calravel.databinding.ContentFrameBinding
import com.calravel.pma.feature.main.view.live.LiveFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * The launcher: the drawer of [R.layout.content_frame], with the menu in left_drawer and the
 * screens in content_frame.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    /** Set when the next back press leaves the app. */
    @JvmField
    var mWaitingForSecondAttempt = false

    /** Shows a requested fragment in content_frame and closes the drawer. */
    private val navigator = object : Navigator {
        override val activity: FragmentActivity get() = this@MainActivity

        override fun navigate(request: NavigationRequest) {
            // Other request kinds only close the drawer.
            if (request is NavigationRequest.NrFc) {
                // Built through the fragmentFactory, as the manager does when it recreates
                // fragments.
                val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, request.fragmentClassName)
                fragment.arguments = request.args
                // No back stack entry: back does not return to the previous screen.
                supportFragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit()
            }
            // findViewById gives null when the layout has no drawer_layout; then nothing is
            // closed.
            findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawers()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ContentFrameBinding.inflate(layoutInflater).root)
        // Only on first creation: after recreation the fragment manager restores both fragments,
        // and replacing them would lose their state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.content_frame, LiveFragment()).commit()
            supportFragmentManager.beginTransaction().replace(R.id.left_drawer, MenuFragment()).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set only while resumed and cleared in onPause, which comes before the state is saved, so
        // transactions are not committed after it.
        App.ctx().navigation.navigatorHolder.navigator = navigator
    }

    override fun onPause() {
        App.ctx().navigation.navigatorHolder.navigator = null
        super.onPause()
    }

    // A screen by its request (the app's router), or by its menu key
    fun switchMenuFragment(request: NavigationRequest) = App.ctx().navigation.router.navigate(request)

    /** The screen of the key's menu item; a key whose screen this program does not have is logged. */
    fun switchMenu(request: NavigationRequest.NrKey) {
        val item = com.calravel.pma.app.navigation.NavigationDatasource.menuItem(this, request.key)?.navigationRequest
        // An unknown key changes no screen; it is only logged.
        if (item == null) android.util.Log.w("MainActivity", "No screen for menu key " + request.key) else switchMenuFragment(item)
    }
}
