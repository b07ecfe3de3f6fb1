/*
 * Registers the Parcelize and synthetic-view compiler extensions by finding the Kotlin plugin's
 * keys, feature enum and registrar companion at run time, then calling its two register methods
 * directly. It reads the enabled features and the experimental flag from the compiler
 * configuration, then registers Parcelize before views, each only when the feature set is absent
 * or names it. Any reflective lookup or invocation failure is rethrown as an
 * IllegalStateException.
 */
package com.ixtetia.oolagongyi.kae;

import com.intellij.mock.MockProject;
import com.intellij.openapi.project.Project;
import java.util.Set;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;
import org.jetbrains.kotlin.config.CompilerConfigurationKey;

/**
 * Kotlin 1.8+ ships kotlin-android-extensions with a registrar that first reports
 * "no longer supported" as an ERROR. This one does the same registration without that call.
 * Reflection, because the plugin's own signatures only become com.intellij.* after shading.
 */
public final class SyntheticsRegistrar implements ComponentRegistrar {
    /**
     * Every reflected class lives under this package, and the simple class names are appended to
     * it unchanged.
     */
    private static final String PKG = "org.jetbrains.kotlin.android.synthetic.";

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        try {
            Class<?> keysClass = Class.forName(PKG + "AndroidConfigurationKeys");
            Object keys = keysClass.getField("INSTANCE").get(null);
            CompilerConfigurationKey<Set<?>> featuresKey =
                (CompilerConfigurationKey<Set<?>>) keysClass.getMethod("getFEATURES").invoke(keys);
            CompilerConfigurationKey<String> experimentalKey =
                (CompilerConfigurationKey<String>) keysClass.getMethod("getEXPERIMENTAL").invoke(keys);
            Class featureClass = Class.forName(PKG + "AndroidExtensionsFeature");
            // A null set means the features key was never put in the configuration, and both
            // checks below treat that as all features enabled.
            Set<?> features = configuration.get(featuresKey);
            boolean experimental = "true".equals(configuration.get(experimentalKey));

            Object companion = Class.forName(PKG + "AndroidComponentRegistrar").getField("Companion").get(null);
            Class<?> c = companion.getClass();
            // Enum.valueOf throws IllegalArgumentException, not a ReflectiveOperationException,
            // when the constant is missing, so that failure escapes the catch below unwrapped.
            if (features == null || features.contains(Enum.valueOf(featureClass, "PARCELIZE"))) {
                c.getMethod("registerParcelExtensions", Project.class).invoke(companion, project);
            }
            if (features == null || features.contains(Enum.valueOf(featureClass, "VIEWS"))) {
                c.getMethod("registerViewExtensions", CompilerConfiguration.class, boolean.class, MockProject.class)
                    .invoke(companion, configuration, experimental, project);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot register kotlin-android-extensions", e);
        }
    }

    @Override
    public boolean getSupportsK2() {
        return false;
    }
}
