import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

// Does the applet host's part (a code base, init, start), then reports an error as the client does.
// Run: java ReportExample CODE_BASE_URL [LABEL]
class ReportExample {
	public static void main(String[] args) throws Exception {
		URL codeBase = new URL(args[0]);
		Rs2Applet applet = new Rs2Applet();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return codeBase;
			}

			public URL getCodeBase() {
				return codeBase;
			}

			public String getParameter(String name) {
				return null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		applet.init();
		applet.start();

		if (args.length > 1) {
			ParamStore.label = args[1];
		}
		try {
			FieldAssigner.assign(0, new StdBase64Table(0), "example");
		} catch (WrappedException ex) {
			ErrorReporter.report("example failed", ex, -123);
		}
	}
}
