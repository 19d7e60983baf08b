/*
 * Runs an incremental load-step analysis on a Swing background worker while a small window shows
 * its progress. Each step updates or builds the mesh and element data, then assembles and solves
 * the global system for displacements. It then repeats residual corrections until the residual is
 * small, and finally reads element stresses back to get contact shear, normal force and slip
 * limits. The worker, the helper methods and the getters share the step counter and the
 * accumulated arrays. The mesh must exist before construction, because all array sizes come from
 * its node and element counts.
 */
package controle;

import entradaSaida.JanelaSaida;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import resultados.Coeficientes;

public class DeformacaoPlastica implements PropertyChangeListener {
    private Coeficientes deslocamentos;
    private Coeficientes incremento;
    private double[] deslocamentoAcumulado;
    private double[] fLimiteX,fLimiteY,forcaNormal,tensaoZX,tensaoZY;
    private boolean[] deslizamentoX,deslizamentoY;
    private double[][] defPlasticaAcum,tensaoGirada;
    private double[][][] tensaoAcumulada;
    /**
     * Starts at 0 and is raised at the top of each loop pass, so the first pass runs as step 1.
     */
    private int numDoPasso=0;
    private JanelaSaida saida;
    JFrame frame;
    JProgressBar progressBar;
    CalculoIterativo iteracao;
    class CalculoIterativo extends SwingWorker<Void, Void> {
        @Override
        public Void doInBackground(){
            setProgress(0);
            while(numDoPasso<Principal.getLeitor().getNumDePassos()) {
                numDoPasso++;
                // With 3 steps the bar reads floorDiv(100,3)=33, then 66, then 100.
                int progresso=Math.floorDiv(100*numDoPasso,Principal.getLeitor().getNumDePassos());
                setProgress(Math.min(progresso,100));
                // Later steps only refresh node coordinates and clear element forces. The first
                // step also builds connectivity, marks zero-displacement nodes and creates the
                // element objects.
                if(numDoPasso != 1){
                    //Determina o vetor de coordenadas dos nos, e coloca no vetor nos grados de liberdade
                    RodarPrograma.getMalha().determinacaoCoordenadasDosNos(false);
                    for (int iEl = 0; iEl < RodarPrograma.getMalha().getNumeroDeElementos(); iEl++) {
                        RodarPrograma.getMatriz().getElemento()[iEl].setCoordenadas();
                        RodarPrograma.getMatriz().getElemento()[iEl].zeragemDasForcas();
                    }
                }else{
                    RodarPrograma.getMalha().determinacaoCoordenadasDosNos(true);
                    RodarPrograma.getMalha().determinacaoDasConectividades();
                    RodarPrograma.getMalha().nosComDeslocamentoZerado();
                    RodarPrograma.getMatriz().setElementos();
                }
                // Order matters: displacements are set before the force vector, and the essential
                // boundary conditions are applied last, to the assembled matrix and vector.
                RodarPrograma.getMalha().setDeslocamento();
                RodarPrograma.getMatriz().montarVetorDeForcas();
                RodarPrograma.getMatriz().montarMatrizGlobal();
                RodarPrograma.getMatriz().contornoEssencial();

                deslocamentos=new Coeficientes(RodarPrograma.getMatriz().getMatrizK(), RodarPrograma.getMatriz().getVetorForcas());
                deslocamentos.solucao();

                // The step's full solution replaces the accumulated values, so the equilibrium
                // loop starts from this solved field.
                for (int i = 0; i < deslocamentoAcumulado.length; i++) deslocamentoAcumulado[i] =deslocamentos.getXCompleto()[i];
                buscaDeEquilibrio();
                tensoesAcumuladas();
            }
            // Created only after every step has run.
            saida=new JanelaSaida();
            return null;
        }
    }
    public DeformacaoPlastica(){
        // Three degrees of freedom per node. Per element there are 27 integration slots and six
        // stress components per slot.
        deslocamentoAcumulado =new double[3* RodarPrograma.getMalha().getNumeroDeNos()];
        for(int i = 0; i< deslocamentoAcumulado.length; i++) deslocamentoAcumulado[i]=0.0;
        defPlasticaAcum=new double[RodarPrograma.getMalha().getNumeroDeElementos()][27];
        tensaoAcumulada =new double[RodarPrograma.getMalha().getNumeroDeElementos()][27][6];
        deslizamentoX=new boolean[RodarPrograma.getMalha().getNumeroDeElementos()];
        deslizamentoY=new boolean[RodarPrograma.getMalha().getNumeroDeElementos()];

        fLimiteX= new double[RodarPrograma.getMalha().getNumeroDeElementos()];
        fLimiteY= new double[RodarPrograma.getMalha().getNumeroDeElementos()];
        tensaoZX= new double[RodarPrograma.getMalha().getNumeroDeElementos()];
        tensaoZY= new double[RodarPrograma.getMalha().getNumeroDeElementos()];
        forcaNormal=new double[RodarPrograma.getMalha().getNumeroDeElementos()];

        for (int iEl = 0; iEl < RodarPrograma.getMalha().getNumeroDeElementos(); iEl++) {
            for (int g = 0; g < 27; g++) {
                defPlasticaAcum[iEl][g] = 0.0;
                for (int i = 0; i < 6; i++) tensaoAcumulada[iEl][g][i] = 0.0;
            }
        }
        // The worker exists before andamento runs; invokeLater puts window creation and worker
        // start on the event thread.
        iteracao=new CalculoIterativo();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() { andamento(); }});
    }
    /**
     * Makes at most 100 correction passes. Each pass recomputes element secondary forces and the
     * global residual. It stops when the residual norm divided by the load norm drops below 0.005;
     * for example, 4 against 1000 gives 0.004 and ends the loop.
     */
    public void buscaDeEquilibrio(){
        for(int m=0; m<100; m++){
            //Atualizando-se a deformação plástica e as tensões corrigidas
            for(int iEl=0; iEl< RodarPrograma.getMalha().getNumeroDeElementos(); iEl++)RodarPrograma.getMatriz().getElemento()[iEl].forcasSecundarias();
            RodarPrograma.getMatriz().vetorResiduo();
            //Verifica variacao de forcas
            if(RodarPrograma.getMatriz().normaVetor(RodarPrograma.getMatriz().getResiduo())/RodarPrograma.getMatriz().normaVetor(RodarPrograma.getMatriz().getVetorForcas()) < 0.005) break;
            //Caso ainda nao acabou o passo atual;
            incremento=new Coeficientes(RodarPrograma.getMatriz().getResiduo());

            //Acumulando o incremento de deformação
            for(int i=0, k;i<deslocamentoAcumulado.length;i++){
                // Linear scan of the skip list; k equals its length only when degree of freedom i
                // is not listed, and only then is the increment added.
                for(k=0; k<RodarPrograma.getMatriz().getSkip().length; k++){
                    if(i==RodarPrograma.getMatriz().getSkip()[k]) break;
                }
                if(k==RodarPrograma.getMatriz().getSkip().length) deslocamentoAcumulado[i] +=incremento.getXCompleto()[i];
            }
            // Linked degrees of freedom are overwritten with the prescribed displacement plus M(i)
            // times the value two places below. When the value one place below is not fixed, the
            // tangent times that value is added too. Indices i-1 and i-2 are read, so a linked
            // entry needs index at least 2.
            for(int i=0; i<deslocamentoAcumulado.length;i++) {
                if(RodarPrograma.getMalha().getLigado()[i]) {
                    if (RodarPrograma.getMalha().getFixo()[i-1])
                        deslocamentoAcumulado[i] = RodarPrograma.getMalha().getDeslocamentoFixo()[i]+RodarPrograma.getMalha().getM(i)*deslocamentoAcumulado[i-2];
                    else
                        deslocamentoAcumulado[i] = RodarPrograma.getMalha().getDeslocamentoFixo()[i]+RodarPrograma.getMalha().getTangente()*deslocamentoAcumulado[i-1]+RodarPrograma.getMalha().getM(i)*deslocamentoAcumulado[i-2];
                }
            }
        }
    }
    /**
     * Copies the corrected stresses of the first eight integration points. For each connected
     * element it then derives the average shear, the normal stress and the slip flags with their
     * limit forces.
     */
    public void tensoesAcumuladas(){
        for (int iEl = 0; iEl < RodarPrograma.getMalha().getNumeroDeElementos(); iEl++) {
            for (int g = 0; g < 8; g++) {
                defPlasticaAcum[iEl][g] = RodarPrograma.getMatriz().getElemento()[iEl].getTensao().getDeformacaoPlastica()[iEl][g];
                for (int i = 0; i < 6; i++) tensaoAcumulada[iEl][g][i] = RodarPrograma.getMatriz().getElemento()[iEl].getTensao().getTensaoCorrigida()[g][i];
            }
            if (RodarPrograma.getMalha().getElementoLigado()[iEl]) {
                tensaoZX[iEl]=0.0; tensaoZY[iEl]=0.0; forcaNormal[iEl]=0.0;
                int gl=0; double m,soma=0.;
                // Steps over 20 nodes, reading the first global degree of freedom of each; gl/3
                // gives the node number.
                for (int d = 0; d < 3 * 20; d = d + 3) {
                    gl = RodarPrograma.getMatriz().getElemento()[iEl].getDirecaoGlobal()[d];
                    if(RodarPrograma.getMalha().getNoSuperior()[gl/3] == true) {
                        m=RodarPrograma.getMalha().getM(gl);
                        // With eight upper nodes each having M=0.2, soma becomes 0.2.
                        soma = soma + 0.125 * m;//media do tangente dos oito nós do elemento
                    }
                }
                // With zero inclination, points 0 to 3 are averaged directly: component 4 (xz), 5
                // (yz) and 2 (zz). Otherwise points 4 to 7 are rotated first.
                if(soma==0.) {
                    for (int g = 0; g < 4; g++) {
                        tensaoZX[iEl] = tensaoZX[iEl] + 0.25 * tensaoAcumulada[iEl][g][4];
                        tensaoZY[iEl] = tensaoZY[iEl] + 0.25 * tensaoAcumulada[iEl][g][5];
                        forcaNormal[iEl] = forcaNormal[iEl] + 0.25 * tensaoAcumulada[iEl][g][2];
                    }
                }else{
                    for (int g = 4; g < 8; g++) {
                        // Each call reallocates tensaoGirada, so its column g must be read before
                        // the next call.
                        giroDoTensor(soma, g, iEl);
                        tensaoZX[iEl] = tensaoZX[iEl] + 0.25 * tensaoGirada[4][g];
                        tensaoZY[iEl] = tensaoZY[iEl] + 0.25 * tensaoGirada[5][g];
                        forcaNormal[iEl] = forcaNormal[iEl] + 0.25 * tensaoGirada[2][g];
                    }
                }
                // Example: friction 0.3, normal -100 and shear 40 give 40 > 30, so X slips with
                // limit 0.3*100 + |-100*soma|.
                if (Math.abs(tensaoZX[iEl]) > Math.abs(Principal.getLeitor().getAtrito()*forcaNormal[iEl])) {
                    deslizamentoX[iEl] = true;
                    fLimiteX[iEl] = Principal.getLeitor().getAtrito() * Math.abs(forcaNormal[iEl]) + Math.abs(forcaNormal[iEl] * soma);
                } else {
                    deslizamentoX[iEl] = false;
                    fLimiteX[iEl] = 0.0;
                }
                // Y is flagged as slipping for every connected element, with a limit that mixes
                // friction and the mesh tangent.
                deslizamentoY[iEl] = true;
                fLimiteY[iEl] = -Principal.getLeitor().getAtrito()*Math.abs(forcaNormal[iEl])+RodarPrograma.getMalha().getTangente()*forcaNormal[iEl];
            }
        }
    }

    /**
     * The rows of C act as new axes, and each rotated component is the sum over m and s of
     * C[a][m]*stress[m][s]*C[b][s]. With inclination and tangent both 0, C is the identity and the
     * stresses come back unchanged.
     */
    public void giroDoTensor(double inclinacao, int g, int iEl){
        double[][] C=new double[3][3]; tensaoGirada=new double[6][8];
        C[0][0]=Math.cos(Math.atan(inclinacao)); C[0][1]=0.0; C[0][2]=Math.sin(Math.atan(inclinacao));
        // The sine term is taken as the square root of 1 minus the cosine squared, so it is never
        // negative.
        C[1][0]=0.0; C[1][1]=Math.cos(Math.atan(RodarPrograma.getMalha().getTangente()));  C[1][2]=Math.sqrt(1.-C[1][1]*C[1][1]);
        // The third row is built from the entries of the first two rows.
        C[2][0]=-C[0][2]*C[1][1]; C[2][1]=C[0][0]*C[1][2]; C[2][2]=C[0][0]*C[1][1];
        for(int i=0; i<6;i++) tensaoGirada[i][g]=0.;
        for(int m=0;m<3;m++) {
            for(int s=0;s<3;s++) {
                tensaoGirada[0][g] = tensaoGirada[0][g] + C[0][m] * tensor(iEl, g)[m][s] * C[0][s];
                tensaoGirada[1][g] = tensaoGirada[1][g] + C[1][m] * tensor(iEl, g)[m][s] * C[1][s];
                tensaoGirada[2][g] = tensaoGirada[2][g] + C[2][m] * tensor(iEl, g)[m][s] * C[2][s];
                tensaoGirada[3][g] = tensaoGirada[3][g] + C[0][m] * tensor(iEl, g)[m][s] * C[1][s];
                tensaoGirada[4][g] = tensaoGirada[4][g] + C[0][m] * tensor(iEl, g)[m][s] * C[2][s];
                tensaoGirada[5][g] = tensaoGirada[5][g] + C[1][m] * tensor(iEl, g)[m][s] * C[2][s];
            }
        }
    }
    /**
     * Expands the six stored components (xx, yy, zz, xy, xz, yz) into a symmetric 3x3 matrix,
     * rebuilt on every call.
     */
    public double[][] tensor(int iEl, int g){
        double[][] t=new double[3][3];
        t[0][0] = tensaoAcumulada[iEl][g][0];
        t[0][1] = tensaoAcumulada[iEl][g][3];
        t[0][2] = tensaoAcumulada[iEl][g][4];
        t[1][0] = tensaoAcumulada[iEl][g][3];
        t[1][1] = tensaoAcumulada[iEl][g][1];
        t[1][2] = tensaoAcumulada[iEl][g][5];
        t[2][0] = tensaoAcumulada[iEl][g][4];
        t[2][1] = tensaoAcumulada[iEl][g][5];
        t[2][2] = tensaoAcumulada[iEl][g][2];
        return t;
    }
    /**
     * The getters return the field arrays themselves, so callers see later updates.
     */
    public double[] getDeslocamentoAcumulado(){return deslocamentoAcumulado;}
    public Coeficientes getSolucao() { return deslocamentos; }
    public double[][] getDefPlasticaAcum() { return defPlasticaAcum; }
    public double[][][] getTensaoAcumulada() { return tensaoAcumulada; }
    /**
     * Holds the current step while running, and the total number of steps once the loop ends.
     */
    public int getNumeroPasso() { return numDoPasso ;}
    public double[] getfLimiteX() { return fLimiteX; }
    public double[] getForcaNormal() { return forcaNormal; }
    public double[] getfLimiteY() { return fLimiteY; }
    public double[] getTensaoZX() { return tensaoZX; }
    public double[] getTensaoZY() { return tensaoZY; }
    public boolean[] getDeslizamentoX() { return deslizamentoX; }
    public boolean[] getDeslizamentoY() { return deslizamentoY; }

    /**
     * Runs on the event thread. The listener is added before execute so that early progress events
     * reach the bar.
     */
    public void andamento(){
        frame = new JFrame();
        frame.setSize(200, 75);
        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
        frame.add(progressBar);
        frame.setVisible(true);
        iteracao.addPropertyChangeListener(this);
        iteracao.execute();
    }
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only progress events change the bar; the new value arrives boxed as an Integer.
        if ("progress" == evt.getPropertyName()) {
            int progresso = (Integer) evt.getNewValue();
            progressBar.setValue(progresso);
        }
    }
}
