/*
 * Calls the subclass's lazyLoad every time the user-visible hint is set to true, and keeps the
 * latest hint in isVisible.
 */
package exam.olevelprearation;

import android.app.Fragment;

public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
