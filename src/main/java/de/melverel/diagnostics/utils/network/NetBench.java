/*
 * Measures network quality from an Android device by running the system ping binary and parsing
 * its text output, timing TCP connects and HTTP downloads, sending UDP probes to a counting
 * server, and reading the kernel routing table. The public list-based entry points packetloss,
 * ping and traceroute call private per-host workers once per host and merge what they return into
 * small result holders whose fields they write directly. When a host gives no ping result, ping
 * falls back to timing TCP connects on port 80. When no host gives a ping result at all,
 * packetloss falls back to a UDP burst whose arrival count is then fetched over HTTP under the
 * same random guid. Shared regular expressions turn reply and summary lines into numbers.
 */
package de.melverel.diagnostics.utils.network;

import android.net.Uri;
import android.util.Log;

import de.melverel.diagnostics.utils.io.FileLogger;
import de.melverel.diagnostics.utils.io.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBench {   
    /**
     * Failure value; download, newPing and udpPacketloss return the literal -1, which equals it,
     * rather than referring to this constant.
     */
    public final static int ERROR = -1;
    /**
     * Markers for finding the responding address in a ping line: hasIPAddress tests for a
     * parenthesis pair or a space plus colon, and parseIpFromPing cuts out the text they bound.
     */
    private final static String SMALL_FROM_PING = "from";
    private static final String FROM_PING = "From";
    /**
     * Texts searched for in the timestamped two-probe output of newTraceRoute; the time between
     * these two lines is the hop latency.
     */
    private static final String PING_TTL_EXCEEDED = "icmp_seq=2 Time to live exceeded";
    private static final String PING_NO_ANSWER = "no answer yet for icmp_seq=1";
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final String CLOSE_PING = ":";
    private static final String OPEN_PING = " ";
    private final static String TAG = "NetBench";
    /**
     * Fixed peer for the UDP fallback: probes go to the UDP port, and the count that arrived is
     * read back from the HTTP port on the same host.
     */
    private final static String WTG_PL_HOST = "packetloss.example";
    private final static int WTG_PL_UDP_PORT = 13531;
    private final static int WTG_PL_HTTP_PORT = 53135;
    /**
     * Group indices into RTT_PATTERN and PL_PATTERN: group 2 of each is the reply time and the
     * received count, and group 4 is the optional signed error count, such as "+1".
     */
    private final static int RTT_GROUP = 2;
    private final static int PL_RECEIVED_GROUP = 2;
    private final static int PL_ERROR_GROUP = 4;
    private final static Pattern RTT_PATTERN = Pattern.compile("(.*)? time=(\\d+(\\.\\d+)?) ms(.*)");
    /**
     * For "3 packets transmitted, 2 received, +1 errors, 33% packet loss, time 2003ms" group 2 is
     * "2" and group 4 is "+1"; when the errors clause is absent, group 4 is null.
     */
    private final static Pattern PL_PATTERN = Pattern.compile("^(\\d+) packets transmitted, (\\d+) received(, ([+]\\d+) errors)?, (.*)");
    /**
     * Matches lines that ping -D prefixes with a timestamp in seconds, such as "[12.250] From
     * ...", and captures "12.250" as group 1.
     */
    private final static Pattern PING_TS_PATTERN = Pattern.compile("^\\[([0-9]*\\.?[0-9]+)\\] (.*)");
    
    /**
     * Only static methods are offered, so instances are not created.
     */
    private NetBench() {
    }

    /**
     * Connect times in milliseconds from tcpPing; ping(List,...) copies them into a PingResult, so
     * callers never see this type.
     */
    public static class TCPPingResult {
        private List<Float> rtts = new ArrayList<Float>();
    }
    
    /**
     * Reply times in milliseconds, plus the received count taken from ping's summary line;
     * NetBench writes both fields directly.
     */
    public static class PingResult {
        private List<Float> rtts = new ArrayList<Float>();
        private int packets_received = 0;
        
        public List<Float> getRTTs() {
            // Returns a copy, so callers cannot change the stored times.
            return new ArrayList<Float>(rtts);
        }
    }
    
    /**
     * host is the address parsed from the last ping line that carried one; latency is milliseconds
     * held as text, either a reply time or an averaged elapsed-time estimate.
     */
    public static class TracerouteResult {
        private String host;

        private String latency;

        public String getHost() {
            return host;
        }

        public String getLatency() {
            return latency;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setLatency(String latency) {
            this.latency = latency;
        }
        
    }
    
    /**
     * Totals summed over every host that answered, or a single UDP burst; transmitted is the
     * requested count per host, not a number read from ping.
     */
    public static class PacketlossResult {
        private int packets_received;
        private int packets_transmitted;
        
        public PacketlossResult() {
            packets_received = 0;
            packets_transmitted = 0;
        }
        
        public int getPacketsReceived() {
            return packets_received;
        }

        public int getPacketsTransmitted() {
            return packets_transmitted;
        }
    }
    
    /**
     * Reads the whole response body and returns its throughput in bytes per second, or -1 on any
     * IOException, including a connect or read timeout given in milliseconds. For example,
     * 2,000,000 bytes read in 0.5 s gives 4,000,000. If no time elapses between the two clock
     * readings, the division yields infinity and Math.round returns Long.MAX_VALUE.
     */
    public static long download(String inUrl, int timeout) {
        try {
            // A fresh random "param" value makes every request URL distinct, so a cached copy
            // cannot answer for the server.
            String randParam = UUID.randomUUID().toString();
            Uri uri = Uri.parse(inUrl).buildUpon().appendQueryParameter("param", randParam).build();
            URL url = new URL(uri.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            InputStream in = null;
            int totalBytes = 0;
            long readStart;
            long readEnd;
            try {
                in = urlConnection.getInputStream();
                byte[] buffer = new byte[4096];
                int numRead;
                // The clock starts after getInputStream has returned, so connecting and waiting
                // for the response headers are not counted in the rate.
                readStart = System.nanoTime();
                while ((numRead = in.read(buffer)) != -1) {
                    totalBytes += numRead;
                }
                readEnd = System.nanoTime();
            } finally {
                if (in != null) {
                    in.close();
                }
                urlConnection.disconnect();
            }
            double seconds = (double) (readEnd - readStart) / 1000000000.0;
            long bytesPerSecond = Math.round((double) totalBytes / seconds);
            Logger.dbg(TAG, String.format("%d bytes per second, total bytes %d, %s", bytesPerSecond, totalBytes, inUrl));
            return bytesPerSecond;
        } catch (IOException e) {
            Log.e(TAG, String.format("Downloading %s", inUrl), e);
            return -1L;
        }
    }
    
    private static String getHost(String inUrl) {
        String host;
        try {  
            URI uri = URI.create(inUrl);
            host = uri.getHost();
            Logger.dbg(TAG, String.format("host %s -> %s", inUrl, host));
            return host;
        } catch (Exception e) {
            return "0.0.0.0";
        }
    }

    // Converts a little-endian hex address (as in /proc/net/route) to dotted notation.
    public static String getIP(String hex) {
        String res="";
        for(int i=0;i<hex.length();i=i+2){
        res = Integer.valueOf(hex.substring(i,i+2), 16)+(res.isEmpty() ? "" : "."+res);
        }
        return res;
    }
    /**
     * Asks the counting server how many UDP packets tagged with guid arrived and returns the
     * "packets" field of its JSON reply. The body is joined line by line without separators before
     * parsing. A timeout of 5 seconds applies to connect and to each read; network errors, a
     * malformed body or a missing field are thrown to udpPacketloss.
     */
    private static int getPacketsReceived(String guid) throws IOException, JSONException {
        String surl = String.format(Locale.getDefault(), "http://%s:%d/?guid=%s", WTG_PL_HOST, WTG_PL_HTTP_PORT, guid);
        URL url = new URL(surl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setConnectTimeout(5 * 1000);
        urlConnection.setReadTimeout(5 * 1000);
        InputStream in = urlConnection.getInputStream();
        BufferedReader br = new BufferedReader(new InputStreamReader(in));

        StringBuilder sb = new StringBuilder();
        String line;

        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        urlConnection.disconnect();

        JSONObject orientationJSON = new JSONObject(sb.toString());
        return orientationJSON.getInt("packets");
    }
    
    /**
     * Turns each row of the kernel routing table into a JSON object with dotted addresses. It
     * returns null if the file cannot be read or any row is too short or has a non-numeric metric,
     * since the outer catch drops the whole table.
     */
    public static JSONArray getRoutingTable(){
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/route"))) {
            String line;
            JSONArray routes=new JSONArray();
            while ((line = br.readLine()) != null) {	  
                // Skips the header row, which names the columns Iface, Destination, Gateway,
                // Flags, RefCnt, Use, Metric, Mask and so on.
                if(line.contains("Iface"))continue;
                JSONObject route=new JSONObject();
                // Token positions follow that header: 0 is the interface, 1 the destination, 2 the
                // gateway, 6 the metric and 7 the mask.
                String[] tokens =line.split("\\s+");
                try{
                    route.put("destination", NetBench.getIP(tokens[1]));
                    route.put("mask", NetBench.getIP(tokens[7]));
                    route.put("gateway", NetBench.getIP(tokens[2]));
                    route.put("metric",Integer.parseInt(tokens[6]));
                    route.put("interface", tokens[0]);
                }catch (JSONException e){
                    Log.e(TAG,"JSON : "+e.getMessage());
                }
                // The route is added even when a put failed, so a row can come through with only
                // some of its fields.
                routes.put(route);
            } 
            return routes;
        }catch (Exception e){
            Log.e(TAG,"Routing : "+e.getMessage());
        }
        return null;
    }
    
    /**
     * Sends one echo request and returns its reply time in milliseconds. If the exit code is 0 but
     * no reply line matched, it returns 0. It returns -1 on exit code 1, on any higher exit code
     * or on an exception. The timeout is passed to -W with three decimals, so 1.5f becomes
     * "1.500".
     */
    public static float newPing(String host, float timeout){
        float time = 0;
        String command;
        command = String.format(Locale.US, "ping -c 1 -W %.3f %s",  timeout, host);
        Logger.dbg(TAG, "@@@@@@@@@@ command: " + command);
        
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream stdout = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
            String line;
            // Output is drained before waitFor, and the last matching reply line sets the time;
            // with -c 1 there is at most one.
            while ((line = reader.readLine()) != null) {
                Logger.dbg(TAG, line);
                FileLogger.info("Ping", "check_ping command " + command + " output\n: " + line);

                Matcher rttMatcer = RTT_PATTERN.matcher(line);
                if (rttMatcer.matches()) {
                    try {
                        time = Float.valueOf(rttMatcer.group(RTT_GROUP));
                        Logger.dbg(TAG, "@@@@@@@@@@@@@@@@@@@@@@@@@ check_ping result: " + String.format("time = %.1f ms", time));
                    } catch (NumberFormatException e) {
                        FileLogger.error("Ping", "check_ping command " + command + " number format exception: " + e);
                        Log.e(TAG, "@@@@@@@@@ convert time to float", e);
                    }
                }
            }
            process.waitFor();
            int exitValue = process.exitValue();
            // ping exits with 1 when no reply arrived and with 2 or more on other errors; both
            // cases return -1 here, while exit 0 falls through to return the parsed time.
            if (exitValue == 1) {
                Logger.verb(TAG, readStream(process.getErrorStream()));
                Logger.verb(TAG, readStream(process.getInputStream()));
                process.destroy();
                return -1;
            } else if (exitValue >= 2) {
                FileLogger.error("Ping", "check_ping command " + command + "exit value == " + exitValue);
                Log.e(TAG, readStream(process.getErrorStream()));
                Logger.dbg(TAG, readStream(process.getInputStream()));
                process.destroy();
                return -1;
            }
            process.destroy();
        } catch (Exception e) {
            FileLogger.error("Ping", "check_ping command " + command + " exception: " + e);
            Log.e(TAG, "@@@@@@@ internet_monitor ping exception: " + e.getMessage());
            return -1;
        }
        return time;
    }
    
    public static String newTraceRoute(String pHost, float timeout, int ttl){
        String command;
        Process process = null;
        BufferedReader reader = null;
        InputStream stdout = null;
        String time = null;
        String host = null;
        String temp = null;
        if(ttl == 255){
            command = String.format(Locale.US, "ping -c 1 -W %.3f %s",  timeout, pHost);                
        }else{
            command = String.format(Locale.US, "ping -c 2 -D -t %d -W %.3f -O %s", ttl, timeout, pHost);
        }
        Logger.dbg(TAG, "command: " + command);
        try {
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            stdout = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stdout));
            String line;
            while ((line = reader.readLine()) != null) {
                Logger.dbg(TAG, line);
                Matcher rttMatcher = RTT_PATTERN.matcher(line);
                Matcher plMatcher = PL_PATTERN.matcher(line);
                Matcher pingMatcher = PING_TS_PATTERN.matcher(line);
                // A line counts as carrying an address if it has a parenthesis pair or both a
                // space and a colon; host keeps the value from the last such line before the
                // summary.
                boolean hasIPAddress = ((line.contains(PARENTHESE_OPEN_PING) && line.contains(PARENTHESE_CLOSE_PING)) || (line.contains(OPEN_PING) && line.contains(CLOSE_PING)));
                if(pingMatcher.matches()){
                    // Timestamped output (-D): latency is the gap between the first and second probe
                    try{
                        if(line.contains(PING_NO_ANSWER)){
                            temp = pingMatcher.group(1);
                        }else if(line.contains(PING_TTL_EXCEEDED)){
                            // Latency in ms is the timestamp difference times 1000: a "no answer
                            // yet" line at [10.100] followed by a TTL-exceeded line at [10.350]
                            // gives 250.0. If the TTL line comes first, temp is null, the
                            // conversion throws, and the method returns null.
                            time = String.valueOf((1000 * (Double.valueOf(pingMatcher.group(1)) - Double.valueOf(temp))));
                        }
                    } catch(Exception ex) {
                        Logger.error(TAG, "time error :" + ex);
                        FileLogger.error("ping", "trace_route command " + command + " parse time exception: " + ex);
                        return null;
                    }
                }
                if (rttMatcher.matches()) {
                    try {
                        // A normal reply line replaces any timestamp-based value with the reported
                        // time.
                        time = rttMatcher.group(RTT_GROUP);
                        Logger.dbg(TAG, "time : " + time);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                if(hasIPAddress){
                    try {
                        // A line that parseIpFromPing cannot cut, for example one with "From" but
                        // no colon, makes the whole probe return null.
                        host = parseIpFromPing(line);
                        Logger.dbg(TAG, "trace route ip :" + host);
                    } catch (Exception ex) {
                        FileLogger.error("ping", "trace_route command " + command + " parse ip exception: " + ex);
                        return null;
                    }
                }
                // Output parsed before the summary line decides the result. No parsed address
                // gives null. If the address is the target exactly as passed in pHost, any errors
                // or zero received also give null. Otherwise the time is joined with the address,
                // and a missing time gives null.
                if (plMatcher.matches()) {
                    if(host == null){
                        return null;
                    }
                    if(host.equals(pHost)){
                        String packet_error = plMatcher.group(PL_ERROR_GROUP);
                        if((packet_error!= null) && Integer.valueOf(packet_error) > 0){
                            return null;
                        }else if(Integer.valueOf(plMatcher.group(PL_RECEIVED_GROUP)) <= 0){
                            return null;
                        }
                    }
                    time = (time != null) ? new StringBuilder(time).append(",").append(host).toString() : null;
                    return time;
                }
            }
        } catch (Exception e) {
            FileLogger.error("ping", "trace_route command " + command + " exception: " + e);
            Logger.dbg(TAG, "TR " + e.getMessage());
        } finally{
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            if (stdout != null) {
                try {
                    stdout.close();
                } catch (IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached when the output ended without a summary line or an exception was caught above.
        return null;
    }
    
    // Extracts the address either from "(...)" or from between "From"/"from" and ":".
    private static String parseIpFromPing(String line){
        String host = null;
        int start = 0;
        int end = 0;
        if(line.contains(PARENTHESE_OPEN_PING)){
                start = line.indexOf(PARENTHESE_OPEN_PING);
                end = line.indexOf(PARENTHESE_CLOSE_PING);
        }else{
                if(line.contains(FROM_PING)){
                    start = line.indexOf(FROM_PING);
                }else if(line.contains(SMALL_FROM_PING)){
                    start = line.indexOf(SMALL_FROM_PING);
                }
                start += 4;
                end = line.indexOf(CLOSE_PING);
        }
        host = line.substring(start+1,end);
        return host;
    }

    /**
     * Runs a command and returns its standard output with a newline after each line. It returns ""
     * for a nonzero exit, and the exception's text if starting or waiting fails. Runtime.exec
     * splits the string on whitespace without a shell, so quotes, pipes and redirections are
     * passed to the program as plain arguments.
     */
    public static String commandLineInterface(String pCommand){
        String command = String.format(Locale.US, "%s", pCommand);
        Logger.dbg(TAG, "command: " + command);
        Process process = null;
        InputStream stdout = null;
        try {
            process = Runtime.getRuntime().exec(command);
            stdout = process.getInputStream();
            BufferedReader input =  new BufferedReader(new InputStreamReader(stdout));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while((line = input.readLine()) != null){
                Logger.dbg(TAG, line);
                sb.append(line + "\n");
            }
            // Stdout is read to its end before waiting, so the process can finish writing before
            // its exit code is checked.
            process.waitFor();
            if (process.exitValue() != 0) {
                Log.e(TAG, readStream(process.getErrorStream()));
                Log.e(TAG, sb.toString());
                process.destroy();
                return "";
            }
            process.destroy();
            return sb.toString();
            
        } catch (IOException | InterruptedException ex) {
            Log.e(TAG, "commandLineInterface", ex);
            return ex.toString();
        }
    }    

    /**
     * Sums received replies and requested counts over all hosts that answered, so two hosts with
     * count 10 that receive 9 and 10 give 19/20. The UDP burst is tried only when no host produced
     * a ping result. The method returns null if that also fails.
     */
    public static PacketlossResult packetloss(List<String> hosts, int count, float interval, int size, float timeout) {
        PacketlossResult result = null;
        for (String host : hosts) {
            PingResult pingResult = ping(host, count, interval, size, timeout);
            if (pingResult != null) {
                if (result == null) {
                    result = new PacketlossResult();
                }
                result.packets_received += pingResult.packets_received;
                // Transmitted grows by the requested count, not by ping's own transmitted figure.
                result.packets_transmitted +=  count;
            } 
        }
        
        if(result == null){
            Logger.dbg(TAG, "using backup UDP packetloss");
            int packetsReceived = udpPacketloss(count, interval);
            if(packetsReceived != -1) {
                result = new PacketlossResult();
                result.packets_received = packetsReceived;
                result.packets_transmitted = count;
            }
        }
        
        if (result != null) {
            Logger.dbg(TAG, String.format("%d/%d packets received", result.getPacketsReceived(), result.getPacketsTransmitted()));
        }
        return result;
    }
    
    /**
     * Collects reply times from every host, using TCP connect timing for a host whose ping gives
     * nothing. It returns null unless at least minrtts times were gathered, so two hosts with 3
     * times each satisfy a minrtts of 5.
     */
    public static PingResult ping(List<String> hosts, int count, float interval, int size, float timeout, int minrtts) {
        PingResult result = null;
        for (String host : hosts) {
            PingResult pingResult = ping(host, count, interval, size, timeout);
            if (pingResult != null) {
                if (result == null) {
                    result = new PingResult();
                }
                result.rtts.addAll(pingResult.rtts);
            } else {
                Logger.dbg(TAG, "using backup TCP ping");

                TCPPingResult pingResultBackup = tcpPing(host, count, interval, timeout);
                if (pingResultBackup != null) {
                    if (result == null) {
                        result = new PingResult();
                    }
                    result.rtts.addAll(pingResultBackup.rtts);
                }
            }
        }

        if (result == null || result.rtts.size() < minrtts) {
            return null;
        }
        return result;
    }
    
    /**
     * Lines are joined without separators, so multi-line error text is logged as one run-on
     * string.
     */
    private static String readStream(InputStream stream) throws IOException {
        BufferedReader br = null;
        String line;
        StringBuilder sb = new StringBuilder();

        br = new BufferedReader(new InputStreamReader(stream));
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }
    
    /**
     * Times count TCP connects to port 80 of the host part of pHost, which is resolved once up
     * front. Each try uses a new socket and a connect timeout of timeout seconds converted to
     * milliseconds, so 2.5 becomes 2500. A failed try adds no time and skips the pause. The result
     * is null if no connect succeeded.
     */
    private static TCPPingResult tcpPing(String pHost, int count, float interval, float timeout){
        TCPPingResult tcpPingResult = null;
        String host = getHost(pHost);
        InetSocketAddress sa;
        try {
            sa = new InetSocketAddress(InetAddress.getByName(host), 80);
        } catch (UnknownHostException e) {
            Log.e(TAG, String.format("Unable to resolve host %s:%d", host, 80), e);
            return null;
        }
        for (int i = 0; i < count; ++i) {
            Socket sock = null;
            try {
                sock = new Socket();
                sock.setTcpNoDelay(true);
                long time_ns = System.nanoTime();
                sock.connect(sa, (int) (timeout * 1000));
                long timeEnd_ns = System.nanoTime();
                sock.close();
                // The time is rounded to whole milliseconds before storing, so 12.6 ms is kept as
                // 13.0.
                double time = (int) Math.round((timeEnd_ns - time_ns) / 1000000.0);
                Logger.dbg(TAG, String.format("ping [%s:%d]: %.1f ms", host, 80, time));
                if (tcpPingResult == null) {
                    tcpPingResult = new TCPPingResult();
                }
                tcpPingResult.rtts.add((float) time);
                try {
                    // The pause follows every successful connect, including the last, so a full
                    // run lasts about count times interval seconds longer.
                    Thread.sleep((long) (1000 * interval));
                } catch (java.lang.InterruptedException e) {
                    Log.e(TAG, "sleep", e);
                }
            } catch (IOException e) {
                Log.e(TAG, String.format("ping [%s:%d]: failed", host, 80), e);
                if (sock != null) {
                    try {
                        sock.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return tcpPingResult;
    }
    
    private static PingResult ping(String host, int count, float interval, int size, float timeout) {
        PingResult pingResult = null;
        host = getHost(host);
        // The interval is raised to at least 0.2 s, so 0.05 becomes "-i 0.200"; count, size and
        // the -W timeout pass through unchanged.
        String command = String.format(Locale.US, "ping -c %d -i %.3f -s %d -W %.3f %s", count, Math.max(interval, 0.2f), size, timeout, host);
        Logger.dbg(TAG, "command: " + command);

        try {
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            // Any nonzero exit yields null, even if some replies were printed before it.
            if (process.exitValue() != 0) {
                Log.e(TAG, readStream(process.getErrorStream()));
                Log.e(TAG, readStream(process.getInputStream()));
                process.destroy();
                return null;
            }

            InputStream stdout = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stdout));
            String line;
            // Each reply line adds a time, and the summary line sets the received count; a run
            // with neither returns null.
            while ((line = reader.readLine()) != null) {
                Logger.dbg(TAG, line);

                Matcher rttMatcer = RTT_PATTERN.matcher(line);
                if (rttMatcer.matches()) {
                    try {
                        float time = Float.valueOf(rttMatcer.group(RTT_GROUP));
                        Logger.dbg(TAG, String.format("time = %.1f ms", time));
                        if (pingResult == null) {
                            pingResult = new PingResult();
                        }
                        pingResult.rtts.add(time);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "convert time to float", e);
                    }
                } else {
                    Matcher plMatcher = PL_PATTERN.matcher(line);
                    if (plMatcher.matches()) {
                        try {
                            int packets_received = Integer.valueOf(plMatcher.group(PL_RECEIVED_GROUP));
                            Logger.dbg(TAG, String.format("packets received = %d", packets_received));
                            if (pingResult == null) {
                                pingResult = new PingResult();
                            }
                            pingResult.packets_received = packets_received;
                        } catch (NumberFormatException e) {
                            Log.e(TAG, "convert packets received to int", e);
                        }
                    }
                }
            }

            process.destroy();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "ping", e);
            return null;
        }
        return pingResult;
    }
    
    /**
     * Runs the hop probe for each host in order. The first host with no result makes the whole
     * call return null. Otherwise the returned object holds the last host's latency and address,
     * since each host overwrites the previous one.
     */
    public static TracerouteResult traceroute(List<String> hosts, int count, float interval, int size, float timeout, int ttl) {
        TracerouteResult result = null;
        for (String host : hosts) {
            TracerouteResult tr = traceroute(host, count, interval, size, timeout, ttl);
            if (tr != null) {
                if (result == null) {
                    result = new TracerouteResult();
                }
                result.setLatency(tr.getLatency());
                result.setHost(tr.getHost());
            } else {
                return null;
            }
        }
        return result;
    }
    
    /**
     * Probes with the given TTL and returns the last reported reply time and the last parsed
     * address. If no reply time appears, it falls back to an averaged wall-clock estimate. It
     * returns null only when starting or waiting on the process fails, because any output line
     * creates a result.
     */
    private static TracerouteResult traceroute(String pHost, int count, float interval, int size, float timeout, int ttl) {
        long readStart;
        TracerouteResult tracerouteResult = null;
        String command;
        Process process;
        BufferedReader reader = null;
        InputStream stdout = null;
        String host = getHost(pHost);

        try {
            command = String.format(Locale.US, "ping -c %d -t %d -i %.3f -s %d -W %.3f %s", count, ttl, Math.max(interval, 0.2f), size, timeout, host);
            Logger.dbg(TAG, "command: " + command);
            readStart = System.nanoTime();
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            // Elapsed time minus the configured pauses, used as latency when no RTT is reported
            float totalTimeElapsed = (System.nanoTime() - readStart) / 1000000.0f - count * interval * 1000;
            if (totalTimeElapsed < 0) {
                totalTimeElapsed = 0;
            }
            stdout = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stdout));
            String line;
            boolean hasIPAddress;
            while ((line = reader.readLine()) != null) {
                Logger.dbg(TAG, line);

                Matcher rttMatcer = RTT_PATTERN.matcher(line);
                hasIPAddress = ((line.contains(PARENTHESE_OPEN_PING) && line.contains(PARENTHESE_CLOSE_PING)) || (line.contains(OPEN_PING) && line.contains(CLOSE_PING)));
                if (rttMatcer.matches()) {
                    try {
                        float time = Float.valueOf(rttMatcer.group(RTT_GROUP));
                        Logger.dbg(TAG, String.format("time = %.1f ms", time));
                        if (tracerouteResult == null) {
                            tracerouteResult = new TracerouteResult();
                        }
                        tracerouteResult.setLatency(String.valueOf(time));
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "convert time to float", e);
                    }
                } else {
                    // The first non-reply line, typically the header, sets the fallback, and a
                    // later reply line overwrites it with a real time.
                    if (tracerouteResult == null) {
                        tracerouteResult = new TracerouteResult();
                    }
                    if (tracerouteResult.getLatency() == null) {
                        // The fallback spreads the leftover time over all probes, so 150 ms over 3
                        // probes gives "50.0".
                        tracerouteResult.setLatency(String.valueOf(totalTimeElapsed / count));
                    }
                }
                if (hasIPAddress) {
                    try {
                        String hostResult = parseIpFromPing(line);
                        Logger.dbg(TAG, String.format("host reached: = %s", hostResult));
                        if (tracerouteResult == null) {
                            tracerouteResult = new TracerouteResult();
                        }
                        tracerouteResult.setHost(hostResult);
                    } catch (Exception e) {
                        Log.e(TAG, "exception parsing IP from command line:", e);
                    }
                }
            }
            process.destroy();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "ping", e);
            return null;
        }
        return tracerouteResult;
    }
     
    /**
     * Sends count identical UDP datagrams to the counting server with pause seconds after each. It
     * then asks over HTTP how many arrived and returns that number, or -1 if resolving, opening
     * the socket, encoding or fetching the report fails.
     */
    private static int udpPacketloss(int count, float pause) {
        Logger.dbg(TAG, String.format("pause between packets: %.3f s", pause));
        
        InetSocketAddress sa;
        try {
            sa = new InetSocketAddress(InetAddress.getByName(WTG_PL_HOST), WTG_PL_UDP_PORT);
        } catch (UnknownHostException e) {
            Log.e(TAG, "Unable to resolve host", e);
            return -1;
        }

        DatagramSocket s;
        try {
            s = new DatagramSocket();
            s.connect(sa);
        } catch (SocketException e) {
            Log.e(TAG, "Unable to create socket", e);
            return -1;
        }

        // The random guid in the payload lets the server count this burst apart from others, and
        // getPacketsReceived asks for the same guid.
        String guid = UUID.randomUUID().toString();
        byte[] bytes;
        try {
            bytes = String.format("wtg|1|%s|", guid).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "wtf, utf-8 not supported?", e);
            return -1;
        }
        DatagramPacket p = new DatagramPacket(bytes, bytes.length);

        Logger.dbg(TAG, String.format("sending %d packets to %s:%d...", count, WTG_PL_HOST, WTG_PL_UDP_PORT));

        for (int i = 0; i < count; ++i) {
            try {
                // A failed send is logged and the loop moves on, so the transmitted figure in
                // packetloss can include datagrams that never left.
                s.send(p);
                try {
                    Thread.sleep((long) (1000 * pause));
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        Logger.dbg(TAG, String.format("%d packets sent to %s:%d.", count, WTG_PL_HOST, WTG_PL_UDP_PORT));

        // The socket is released before the report is fetched, since the count arrives over HTTP
        // and needs no reply on this socket.
        s.disconnect();
        s.close();

        try {
            int packets_received = getPacketsReceived(guid);
            Logger.dbg(TAG, String.format("%d packets reached destination", packets_received));
            return packets_received;
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Failed to retrieve packet loss report JSON", e);
            return -1;
        }
    }
}
