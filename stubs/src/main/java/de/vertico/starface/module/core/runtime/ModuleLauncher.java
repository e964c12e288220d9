// Stand-in (stubs/) of the STARFACE host's part in running a module function: runs the class named
// first, with name=value inputs, on a PBX with resources in the current folder, and prints its
// outputs and whether the module instance is disabled.
package de.vertico.starface.module.core.runtime;

import com.obyte.starface.di.DIBaseExecutable;

import de.vertico.starface.module.core.model.ModuleInstance;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public final class ModuleLauncher {

    public static void main(String[] args) throws ReflectiveOperationException {
        PbxRuntimeEnvironment context = new PbxRuntimeEnvironment(new File("."), "8.0", "1", List.of("admin"));
        DIBaseExecutable function = (DIBaseExecutable) Class.forName(args[0]).getConstructor().newInstance();
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            Field field = function.getClass().getField(pair[0]);
            if (field.isAnnotationPresent(InputVar.class)) {
                field.set(function, pair[1]);
            }
        }
        function.execute(context);
        for (Field field : function.getClass().getFields()) {
            if (field.isAnnotationPresent(OutputVar.class)) {
                System.out.println(field.getName() + "=" + field.get(function));
            }
        }
        System.out.println("disabled=" + context.provider().fetch(ModuleInstance.class).getDisabled());
    }
}
