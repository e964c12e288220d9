// Stand-in (stubs/) of the dependency-injection base class of a module function.
package com.obyte.starface.di;

import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;

import java.lang.reflect.Field;

import javax.inject.Inject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DIBaseExecutable {

    protected abstract void execute();

    /**
     * The host's entry: fills each {@code @Inject} field by its type, then runs the function.
     */
    public void execute(IRuntimeEnvironment context) throws IllegalAccessException {
        for (Field field : getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Inject.class)) {
                Class<?> type = field.getType();
                field.setAccessible(true);
                field.set(this, type == Log.class ? LogFactory.getLog(getClass())
                        : type == IRuntimeEnvironment.class ? context : context.provider().fetch(type));
            }
        }
        execute();
    }
}
