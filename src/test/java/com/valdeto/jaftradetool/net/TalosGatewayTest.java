package com.valdeto.jaftradetool.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.teldarel.common.rest.RestClientFactory;
import com.teldarel.common.rest.exception.NoValidSessionException;
import com.teldarel.common.rest.model.ClientDetailsVO;
import com.teldarel.common.rest.model.UserData;
import com.valdeto.jaftradetool.AppTest;
import com.valdeto.jaftradetool.common.Constants;
import com.valdeto.jaftradetool.models.AddCallCardResult;
import com.valdeto.jaftradetool.models.CallCardActionItemDTO;
import com.valdeto.jaftradetool.models.GetSimplifiedCallCardResponse;
import com.valdeto.jaftradetool.models.SimplifiedCallCardDTO;
import com.valdeto.jaftradetool.models.SimplifiedCallCardRefUserDTO;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


/** The gateway against the stand-in server (stubs/talos), seed WS user 6900000001 / 1234 (U1001). */
public class TalosGatewayTest extends AppTest {

    private TalosGateway loggedIn() {
        TalosGateway gateway = GatewayFactory.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(gateway.login("6900000001", "1234", TalosGateway.WS_GROUP_ID).isSuccessful());
        return gateway;
    }

    @Test
    public void loginSetsTheSessionOfTheNextSignedRequest() {
        TalosGateway gateway = loggedIn();
        String session = gateway.getUserData().getUserSessionId();
        assertEquals("U1001", server.state().getAsJsonObject("sessions").get(session).getAsString());
        // The server answers the profile only to a valid signature and this session.
        assertEquals("U1001", gateway.getUserDetails().userId);
        assertTrue(gateway.login("6900000001", "9999", TalosGateway.WS_GROUP_ID).isFailed());
    }

    @Test
    public void serverErrorCodeReachesTheCaller() {
        TalosGateway gateway = loggedIn();
        SimplifiedCallCardDTO callCard = new SimplifiedCallCardDTO();
        callCard.setCallCardId(gateway.getListCallCards().getCallCards().get(0).getCallCardId());
        SimplifiedCallCardRefUserDTO invoice = new SimplifiedCallCardRefUserDTO();
        invoice.getItems().add(new CallCardActionItemDTO("P1", 1, 5, 10));
        invoice.getItems().add(new CallCardActionItemDTO("P1", 1, 2, 10));
        callCard.getRefUserIds().add(invoice);

        AddCallCardResult result = gateway.addSimplifiedCallCard(callCard);
        assertFalse(result.isSuccess());
        assertEquals(1065, result.getError().getCode());
    }

    @Test
    public void code20IsNoValidSession() {
        TalosGateway gateway = loggedIn();
        gateway.getUserData().setUserSessionId("expired");
        AddCallCardResult result = gateway.addSimplifiedCallCard(new SimplifiedCallCardDTO());
        assertEquals(20, result.getError().getCode());

        ClientDetailsVO details = new ClientDetailsVO();
        details.setMagicKey(Constants.SIGNING_KEY);
        TalosResourcesInterface api = RestClientFactory.build(TalosResourcesInterface.class, server.url(), details,
                gateway.getUserData(), null);
        try {
            api.getUserDetails("expired", "U1001");
            fail();
        } catch (NoValidSessionException e) {
            assertEquals(20, e.getServerError().getCode());
        }
    }

    @Test
    public void refusedConnectionIsNoConnection() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Constants.SERVER_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/talos/v1";
        socket.close();
        TalosGateway gateway = GatewayFactory.getInstance(RuntimeEnvironment.getApplication());
        TalosResponseContainer<?> result = gateway.login("6900000001", "1234", TalosGateway.WS_GROUP_ID);
        assertTrue(result.isOffline());
    }

    @Test
    public void itemCountHeaderGivesTheTotal() {
        // U1001 has three invoices in the seed; a page of one still reports all three.
        GetSimplifiedCallCardResponse page = loggedIn().getSimplifiedCallCard(null, null, null, null, 0, 1);
        assertEquals(3, page.getTotalCount());
        assertEquals(1, page.getCallCards().size());
        assertEquals(1, page.getCallCards().get(0).getRefUserIds().size());
    }
}
