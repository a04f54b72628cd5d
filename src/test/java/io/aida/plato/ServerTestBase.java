package io.aida.plato;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.aida.plato.features.Callback;
import io.aida.plato.repository.UserRepository;
import io.aida.plato.stub.StubServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

/** Runs the server stand-in on a free loopback port, with the app's settings pointed at it. */
public abstract class ServerTestBase {

    @Rule
    public final TemporaryFolder data = new TemporaryFolder();

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final Level level = Settings.config.getBaseLevel();
    protected StubServer server;

    /** Writes the document at path (under the level's organisation unless it starts with "/"). */
    protected void document(String path, String json) throws Exception {
        Path file = data.getRoot().toPath().resolve((path.startsWith("/") ? path.substring(1)
                : "organisations/" + level.getLevelId() + "/" + path) + ".json");
        Files.createDirectories(file.getParent());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void writeOrganisation() throws Exception {
        io.aida.plato.features.OrganisationMemoryCache.instance.set(new io.aida.plato.features.OrganisationMemoryCache());
        organisation("[]");
    }

    /** Writes the level's organisation with these features. */
    protected void organisation(String features) throws Exception {
        document("/organisations/" + level.getLevelId(), "{\"id\":\"" + level.getLevelId()
                + "\",\"name\":\"Summit\",\"features\":" + features + "}");
    }

    /** Starts the server on what the test has written so far. */
    protected void startServer() {
        server = new StubServer(data.getRoot().toPath()).start(0);
        Settings.config.setServerUrl("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** What the server holds at path (under the level's organisation unless it starts with "/"). */
    protected String serverDocument(String path) {
        String url = path.startsWith("/") ? Settings.config.getServerUrl() + path : level.createUpdateUrl(path);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.FileNotFoundException e) {
            return "";
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    protected void signIn(String userJson) {
        String id = new UserRepository(context).saveUser(userJson).getId();
        LevelLabels.INSTANCE.setUser(context, level, id);
    }

    /** Runs the main looper until done holds, for at most about ten seconds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            if (i % 20 == 19) {
                // Ion's selector thread can miss a wakeup (a post just before its selectNow) and
                // then sleeps until its next timeout; a further post wakes it.
                com.koushikdutta.ion.Ion.getDefault(RuntimeEnvironment.getApplication()).getServer().post(() -> { });
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("no answer");
        }
    }

    /** Records how a feature call ended. */
    public static final class Outcome<T> implements Callback<T> {
        public T result;
        public boolean succeeded;
        public boolean failed;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            succeeded = true;
        }

        @Override
        public void onFailure() {
            failed = true;
        }

        /** Waits for the outcome and returns it. */
        public Outcome<T> await() throws InterruptedException {
            ServerTestBase.await(() -> succeeded || failed);
            return this;
        }
    }
}
