/*
 * Loads the measurement module through DynamiteModule, stores the resulting service proxy on the
 * shared MeasurementClient, then sends it an initialize call carrying a module version and a flag
 * chosen by the loading policy. MeasurementClient.useHighestVersion selects both the loading
 * strategy and the version rule. Load failures and any other exception go to handleException with
 * the same arguments, and a missing proxy ends the task after a warning.
 */
package app.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.dynamite.DynamiteModule;

import java.util.Objects;

public final class InitializeTask extends com.google.android.gms.internal.measurement.d_2
{
    public final Bundle bundle;
    public final Context context;
    public final MeasurementClient service;

    public InitializeTask(MeasurementClient service, String origin, String name, Context context, Bundle bundle)
    {
        super(service, true);
        this.service = service;
        this.context = context;
        this.bundle = bundle;
    }

    @Override
    public final void a()
    {
        try
        {
            MeasurementClient.prepare(context);

            int flag1;
            // flag1 is 1 when useHighestVersion is set; it picks DynamiteModule.l over
            // DynamiteModule.j and selects the max-version rule below.
            if (!MeasurementClient.useHighestVersion)
            {
                flag1 = 0;
            } else {
                flag1 = 1;
            }

            MeasurementClient service = this.service;
            Context context = this.context;
            Objects.requireNonNull(service);

            com.google.android.gms.internal.measurement.w1_2 proxy;
            try
            {
                proxy = com.google.android.gms.internal.measurement.v1_2.asInterface(DynamiteModule.c(context,
                        flag1 != 0 ? DynamiteModule.l : DynamiteModule.j, "com.google.android.gms.measurement.dynamite").b("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
            }
            catch (DynamiteModule.LoadingException e)
            {
                // A load failure is reported but not rethrown; the null proxy is still stored and
                // then caught by the check below.
                service.handleException(e, true, false);
                proxy = null;
            }
            service.dynamiteService = proxy;

            // With no proxy there is nothing to initialize, so the task logs a warning and stops.
            if (this.service.dynamiteService == null)
            {
                Objects.requireNonNull(this.service);

                // failed to connect to remote service
                Log.w("FA", "Failed to connect to measurement client.");
                return;
            }

            int dynamite_version = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite");
            int remote_version = DynamiteModule.d(this.context, "com.google.android.gms.measurement.dynamite", false);

            boolean ensure_highest = false;

            int version = 0;

            if (flag1 != 0)
            {
                // Example: dynamite_version 5 and remote_version 3 give version 5 and
                // ensure_highest true; 3 and 5 give 5 and false.
                version = Math.max(dynamite_version, remote_version);

                if (remote_version < dynamite_version)
                {
                    ensure_highest = true;
                }
            }
            else
            {
                // Example: dynamite_version 4 gives version 4 and ensure_highest true; 0 with
                // remote_version 7 gives 7 and false.
                if (dynamite_version > 0)
                {
                    version = dynamite_version;
                }
                else
                {
                    version = remote_version;
                }

                if (dynamite_version > 0)
                {
                    ensure_highest = true;
                }
            }

            InitializationParams params = new InitializationParams(37000L, version, ensure_highest,
                    null, null, null, bundle, util.ContextValues.forContext(context));

            // The context goes through ObjectWrapper for the remote call; params carry the
            // version, ensure_highest, the caller's bundle and values taken from the context.
            this.service.dynamiteService.initialize(new wrapper.ObjectWrapper<>(context), params, this.e);
        }
        catch (Exception e)
        {
            this.service.handleException(e, true, false);
        }
    }
}
