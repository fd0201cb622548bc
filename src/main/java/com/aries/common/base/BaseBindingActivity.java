package com.aries.common.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A BaseActivity whose layout (getLayoutId) is set through data binding into binding, with vm the
 * activity's ViewModel of the class given as VM (none when VM is abstract, e.g. ViewModel itself).
 */
public abstract class BaseBindingActivity<B extends ViewDataBinding, VM extends ViewModel> extends BaseActivity {
    protected B binding;
    protected VM vm;

    protected abstract int getLayoutId();

    @Override
    protected int doGetLayoutResId() {
        return getLayoutId();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void setContentLayout(int layoutResId) {
        binding = DataBindingUtil.setContentView(this, layoutResId);
        binding.setLifecycleOwner(this);
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[1];
            if (arg instanceof Class && !Modifier.isAbstract(((Class<?>) arg).getModifiers())) {
                vm = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get((Class<VM>) arg);
            }
        }
    }
}
