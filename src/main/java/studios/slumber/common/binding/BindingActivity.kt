/*
 * Base activity that inflates its view binding with the constructor's inflate function during
 * onCreate and sets the binding root as the content view; the lifecycle overrides only call
 * through to the superclass.
 */
package studios.slumber.common.binding

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

open class BindingActivity<T : ViewBinding>(

    private val inflate: (LayoutInflater) -> T,

    ) : AppCompatActivity() {

    /**
     * Unset until onCreate runs, so reading it earlier throws.
     */
    lateinit var binding: T

    /* ANDROID ACTIVITY CALLBACKS */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
