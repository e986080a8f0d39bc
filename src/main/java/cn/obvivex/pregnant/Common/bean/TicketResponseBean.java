package cn.obvivex.pregnant.Common.bean;

/**
 * Reply of the ticket request (Gson): {"state": bool, "ticket": {"token": "..."}}.
 */
public class TicketResponseBean {
    private boolean state;
    private Ticket ticket;

    public boolean isState() {
        return state;
    }

    public Ticket getTicket() {
        return ticket;
    }

    public static class Ticket {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
