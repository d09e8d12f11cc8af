package smoke
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SmokeTest { @Test fun res() { check(RuntimeEnvironment.getApplication().getString(com.pelrofen.zemzeme.R.string.app_name) == "zemzeme") } }
