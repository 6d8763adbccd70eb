// Stand-in for the JD pay SDK's callback of a verify request: started, finished, answered with the
// server's data, or failed with a code.
package quanotor;

public interface x {
    void a();

    void b();

    void a(String data);

    void a(String errorCode, String errorMessage);
}
